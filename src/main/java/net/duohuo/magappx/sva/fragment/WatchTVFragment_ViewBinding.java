/*
 * Connects a WatchTVFragment to its layout: the constructor looks up each view by id and stores it
 * in the matching field. It attaches click listeners to four views that call the fragment's
 * handler methods, and resolves two colors into int fields. unbind reverses this by nulling the
 * view fields and removing the four listeners. It can run only once per binding.
 */
package net.duohuo.magappx.sva.fragment;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennotix.app.R;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magappx.common.view.MagScollerRecyclerView;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.video.widget.MediaController;

public class WatchTVFragment_ViewBinding<T extends WatchTVFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these four fields keeps a view that received a click listener, so unbind can detach
   * that listener afterwards.
   */
  private View view2131231948;

  private View view2131232223;

  private View view2131231437;

  private View view2131232210;

  @UiThread
  public WatchTVFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when the id is missing from the layout, naming the field in
    // the message, so every view field is non-null once construction finishes.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", MagScollerRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.navi_back, "field 'naviBackV' and method 'naviBackClick'");
    target.naviBackV = view;
    view2131231948 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // then forwards to the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.naviBackClick();
      }
    });
    target.nameV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameV'", TypefaceTextView.class);
    target.picV = Utils.findRequiredViewAsType(source, R.id.pic, "field 'picV'", FrescoImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", PLVideoTextureView.class);
    target.videoPayBoxV = Utils.findRequiredViewAsType(source, R.id.video_pay_box, "field 'videoPayBoxV'", ViewGroup.class);
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mediaController'", MediaController.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.tabs_box, "field 'scrollView'", HorizontalScrollView.class);
    target.tabsViewV = Utils.findRequiredViewAsType(source, R.id.tabs_view, "field 'tabsViewV'", LinearLayout.class);
    target.loadingV = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingV'");
    target.videoToastV = Utils.findRequiredView(source, R.id.video_toast, "field 'videoToastV'");
    target.videoToastDesV = Utils.findRequiredViewAsType(source, R.id.video_toast_des, "field 'videoToastDesV'", TypefaceTextView.class);
    // The view is fetched once and used twice: cast to TypefaceTextView for the field, and kept
    // untyped for the listener.
    view = Utils.findRequiredView(source, R.id.play_textview, "field 'playTextview' and method 'playTextviewClick'");
    target.playTextview = Utils.castView(view, R.id.play_textview, "field 'playTextview'", TypefaceTextView.class);
    view2131232223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playTextviewClick();
      }
    });
    target.toastBoxV = Utils.findRequiredView(source, R.id.toast_box, "field 'toastBoxV'");
    view = Utils.findRequiredView(source, R.id.full_screen_image, "field 'fullScreenImageV' and method 'fullScreenImageClick'");
    target.fullScreenImageV = Utils.castView(view, R.id.full_screen_image, "field 'fullScreenImageV'", ImageView.class);
    view2131231437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullScreenImageClick();
      }
    });
    target.groupV = Utils.findRequiredView(source, R.id.group, "field 'groupV'");
    target.historicalProgramV = Utils.findRequiredView(source, R.id.historical_program, "field 'historicalProgramV'");
    target.listLeft = Utils.findRequiredViewAsType(source, R.id.listleft, "field 'listLeft'", ListView.class);
    target.listRight = Utils.findRequiredViewAsType(source, R.id.listright, "field 'listRight'", ListView.class);
    target.stub = Utils.findRequiredViewAsType(source, R.id.empty_box, "field 'stub'", ViewStub.class);
    // This view only triggers playClick; the fragment gets no field for it, and it is kept only so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.play, "method 'playClick'");
    view2131232210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playClick();
      }
    });

    // Colors are resolved against the context's theme, so themed color resources take their
    // current values; they are stored as plain ints and unbind leaves them as they are.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.grey_dark = Utils.getColor(res, theme, R.color.grey_dark);
    target.link = Utils.getColor(res, theme, R.color.link);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound view field so the fragment no longer holds these views after unbinding.
    target.listView = null;
    target.naviBackV = null;
    target.nameV = null;
    target.picV = null;
    target.videoView = null;
    target.videoPayBoxV = null;
    target.mediaController = null;
    target.scrollView = null;
    target.tabsViewV = null;
    target.loadingV = null;
    target.videoToastV = null;
    target.videoToastDesV = null;
    target.playTextview = null;
    target.toastBoxV = null;
    target.fullScreenImageV = null;
    target.groupV = null;
    target.historicalProgramV = null;
    target.listLeft = null;
    target.listRight = null;
    target.stub = null;

    // Removes each stored listener, whose anonymous class holds the target, then drops the view.
    view2131231948.setOnClickListener(null);
    view2131231948 = null;
    view2131232223.setOnClickListener(null);
    view2131232223 = null;
    view2131231437.setOnClickListener(null);
    view2131231437 = null;
    view2131232210.setOnClickListener(null);
    view2131232210 = null;

    this.target = null;
  }
}
