/*
 * Builds a scrolling notice element: an icon beside a ViewFlipper whose pages each stack up to
 * show_count single-line titles. getView inflates the layout, sizes the container and icon from
 * show_count, and fills the flipper with blank placeholder rows. request then fetches up to
 * total_count articles for the channel, and resetData rebuilds the pages with real titles that
 * open their article when tapped. getView must run before request, because the request callback
 * and resetData use the view and viewFlipper fields that getView sets.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.element.ScrollNotice;
import cn.com.mivetia.bdy.basic.entity.param.ElemArtParam;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.ArticleService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ScrolNoticeView {
    private ScrollNotice obj;
    private Context mContext;
    private ViewFlipper viewFlipper;
    private int textColor;
    private int textSize;
    private View view;
    /**
     * Icon side length in pixels, which is also the source of the placeholder row height.
     */
    int w;
    /**
     * Container height in pixels, at 32dp per visible row; resetData reuses it to size each title
     * row.
     */
    int height;

    public ScrolNoticeView(Context context, ScrollNotice obj) {
        mContext = context;
        this.obj = obj;
        // Reads titleColor from the theme's themeAttr styleable and falls back to
        // defaultTitleColor; setTextSize treats the 17 as scaled sp.
        textColor = mContext.getTheme().obtainStyledAttributes(null, R.styleable.themeAttr, 0, 0).getColor(R.styleable.themeAttr_titleColor, mContext.getResources().getColor(R.color.defaultTitleColor));
        textSize = 17;

    }

    public View getView() {


        // Without a notice or a channel id no element is built, and callers get null.
        if(obj==null||obj.getChannel_id()==null){
            return  null;
        }

        view = View.inflate(mContext, R.layout.element_scroll_notice, null);
        ImageView icon = view.findViewById(R.id.icon);
        LinearLayout container = view.findViewById(R.id.container);
        viewFlipper = view.findViewById(R.id.sroll_banner);
        int show = obj.getShow_count();
        int total = obj.getTotal_count();
        // Each visible row gets 32dp, so a show_count of 2 gives a 64dp container, converted to
        // pixels.
        height=DensityUtil.dip2px(mContext, 32 * show);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        ViewGroup.LayoutParams params = icon.getLayoutParams();
        // The icon is a square as tall as the container, so it spans every visible row.
        w = DensityUtil.dip2px(mContext, 32 * show);
        params.height = w;
        params.width = w;
        if(obj.getPic()!=null){
            GlideUtil.RoundedCornerLoader(mContext, obj.getPic(), icon, R.drawable.pic_square, 3);
        }
        int count;
        // The page count rounds up. For example, a total of 5 with show 2 gives 5/2=2, plus 1, so
        // 3 pages, and the last page holds one row.
        if (total % show == 0) {
            count = total / show;
        } else {
            count = total / show + 1;
        }
        // Counts rows across all pages so the last page stops at total instead of being padded out
        // to show rows.
        int lastCount=0;

        for (int i = 0; i < count; i++) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            for (int j = 0; j < show; j++) {
                if(lastCount<total){
                    TextView textView = new TextView(mContext);
                    textView.setTextColor(textColor);
                    textView.setTextSize(textSize);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setText("");
                    // The empty placeholder rows are w/show high (for example 64px/2 = 32px each),
                    // so the flipper keeps its size before any data arrives.
                    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, w/show));
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    linearLayout.addView(textView);
                    lastCount++;
                }
            }
            viewFlipper.addView(linearLayout);
        }

        return view;
    }

    void request() {

        ElemArtParam p = new ElemArtParam();
        p.setChannelId(obj.getChannel_id());
        p.setSize(obj.getTotal_count());
        p.setNeedpic(false);
        p.setOrderType(1);

        RetrofitFactory.getInstance(mContext).getRetrofit(false, false).create(ArticleService.class)
                .elemArts(p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Article>>>(mContext) {
                    @Override
                    public void onSuccess(Result<List<Article>> obj) {
                        // The parameter obj shadows the field obj. Only code 200 with a non-empty
                        // list replaces the placeholders; any other reply leaves the placeholders
                        // and the visibility as they are.
                        if (obj.getCode() == 200) {
                            if(obj.getData()!=null&&obj.getData().size()>0){
                                resetData(obj.getData());
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void resetData(final List<Article> list) {
        if (list.size() == 0) {
            view.setVisibility(View.GONE);
        }
        int show = obj.getShow_count();
        // Pages are counted from the list actually returned, which can be shorter than
        // total_count.
        int total = list.size();
        int count;
        if (total % show == 0) {
            count = total / show;
        } else {
            count = total / show + 1;
        }

        // Drops the placeholder pages so the real pages are not appended after them.
        viewFlipper.removeAllViews();
        // j runs across all pages as the index into the list, while k counts rows within one page;
        // the inner loop stops at whichever limit comes first.
        for (int i = 0, j = 0; i < count; i++) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            for (int k = 0; k < show && j < total; k++) {
                TextView textView = new TextView(mContext);
                textView.setTextColor(textColor);
                textView.setTextSize(textSize);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setText(list.get(j).getTitle());
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height/show));
                // Freezes the current index for this row's click listener, since j keeps
                // advancing.
                final int t = j;
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtil.openArticle(list.get(t), mContext);
                    }
                });
                linearLayout.addView(textView);
                j++;
            }
            viewFlipper.addView(linearLayout);
        }

    }
}
