/*
 * Binds one card of a two-column staggered grid from a JSONObject. The card is either content
 * (image, text, author, like count, play icon) or an image ad when _type is "pic_ad". The image
 * height is derived from the column width and the source aspect ratio, then cached in the picture
 * JSON as picHeight so later binds reuse it. The shared click listeners read their data from view
 * tags, so each listener needs its tag set in bindValue. Liking requires login, updates the JSON
 * and views at once, then posts to the server.
 */
package net.duohuo.magappx.video.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.generic.RoundingParams;
import com.fennotix.app.R;

import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.API;
import net.duohuo.magappx.DataPageRecycleAdapter;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.util.TextFaceUtil;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.video.videoplay.VideoPlayActivity;

public class ShortVideoViewHolder extends DataPageRecycleAdapter.MagViewHolder<JSONObject> {

    @BindView(R.id.applaud_layout)
    LinearLayout applaudV;
    @BindView(R.id.click)
    TypefaceTextView clickV;
    @BindView(R.id.applaud_icon)
    ImageView applaudIconV;

    @BindView(R.id.pic)
    FrescoImageView picV;

    @BindView(R.id.icon_play)
    View playV;

    @BindView(R.id.num)
    TypefaceTextView numV;

    @BindView(R.id.content)
    TypefaceTextView contentV;

    @BindView(R.id.head)
    FrescoImageView headV;

    @BindView(R.id.name)
    TypefaceTextView nameV;

    @BindView(R.id.content_layout)
    View contentLayoutV;

    @BindView(R.id.layout)
    View layoutV;

    @BindView(R.id.head_tag)
    FrescoImageView headTagV;

    /**
     * Used for navigation. onplaudClick casts it to Activity, so the holder must be built with an
     * Activity context.
     */
    Context mcontext;

    /**
     * Width of one of two columns: display width minus 30dp, halved. For example, (1080 - 90) / 2
     * = 495 at 3x density.
     */
    int picWidth = (IUtil.getDisplayWidth() - IUtil.dip2px(Ioc.getApplicationContext(), 30f)) / 2;
    int roundPx = IUtil.dip2px(Ioc.getApplicationContext(), 8f);
    /**
     * Height cap for the image. Dividing before multiplying truncates: 1920 / 3 * 2 = 1280.
     */
    int maxHeight = IUtil.getDisplayHeight() / 3 * 2;

    public ShortVideoViewHolder(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.item_staggeredgrid_card, null));

        this.mcontext = context;
    }

    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the content id string set on layoutV in bindValue.
            String id = (String) v.getTag();
            UrlSchemeProxy.showView(mcontext).id(id).go();
        }
    };

    View.OnClickListener adClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the whole item JSON, and its "link" field is opened as a URL scheme.
            JSONObject jsonObject = (JSONObject) v.getTag();

            UrlScheme.toUrl(mcontext, SafeJsonUtil.getString(jsonObject, "link"));
        }
    };

    View.OnClickListener picClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject jsonObject = (JSONObject) v.getTag();

            // Items without a video_url open the content view by id. Items with one start
            // VideoPlayActivity with contentId as an Integer extra.
            if(TextUtils.isEmpty(SafeJsonUtil.getString(jsonObject, "video_url"))) {
                UrlSchemeProxy.showView(mcontext).id(SafeJsonUtil.getString(jsonObject, "id")).go();
            } else {
                Intent intent = new Intent(mcontext, VideoPlayActivity.class);
                intent.putExtra("contentId", SafeJsonUtil.getInteger(jsonObject,"id"));
                mcontext.startActivity(intent);
            }
        }
    };

    View.OnClickListener onplaudClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The whole toggle runs only once the user is logged in.
            UserApi.afterLogin((Activity) mcontext, new UserApi.LoginCallBack() {
                @Override
                public void onLogin() {
                    JSONObject jsonObject = (JSONObject) v.getTag();
                    //点赞数保持自己的判断
                    boolean isApplaud = SafeJsonUtil.getBoolean(jsonObject, "is_applaud");
                    // The count and flag are flipped on the same JSONObject used as the item data,
                    // so a rebind shows the new state. For example, count 5 with is_applaud false
                    // becomes 6 and true.
                    jsonObject.put("applaud_count", SafeJsonUtil.getInteger(jsonObject, "applaud_count") + (isApplaud ? -1 : 1));
                    jsonObject.put("is_applaud", !isApplaud);
                    // The views are found inside the clicked layout v, so the update lands on the
                    // card that was tapped.
                    TypefaceTextView clickView = (TypefaceTextView) v.findViewById(R.id.click);
                    // Shows the word 赞 when the count is below 1, otherwise the number.
                    clickView.setText(SafeJsonUtil.getInteger(jsonObject, "applaud_count") < 1 ? "赞" : "" + SafeJsonUtil.getInteger(jsonObject, "applaud_count"));
                    ((ImageView) v.findViewById(R.id.applaud_icon)).setImageResource(
                            SafeJsonUtil.getBoolean(jsonObject, "is_applaud") ? R.drawable.list_waterfall_icon_zan_f : R.drawable.list_waterfall_icon_zan_n
                    );

                    // 点击点赞按钮，发送请求
                    Net net = Net.url(!isApplaud ? "http://app.example/mag/circle/v1/show/contentAddApplaud" : "http://app.example/mag/circle/v1/show/contentCancelApplaud");
                    // The request is chosen by the pre-toggle isApplaud: an add when it was false,
                    // a cancel when it was true.
                    net.param("content_id", SafeJsonUtil.getString(jsonObject, "id"));
                    // The like is sent without a progress indicator.
                    net.showProgress(false);
                    net.post(new Task<Result>() {
                        @Override
                        public void onResult(Result result) {

                        }
                    });
                }
            });
        }
    };

    @Override
    public void bindValue(JSONObject data, int position) {

        try {

            // Holders are recycled, so views that the ad branch hides are made visible again here.
            if (!"pic_ad".equals(SafeJsonUtil.getString(data, "_type"))) {

                contentLayoutV.setVisibility(View.VISIBLE);
                numV.setVisibility(View.VISIBLE);
                playV.setVisibility(View.VISIBLE);
                contentV.setVisibility(View.VISIBLE);
                // Content items keep their images under "pics_arr", and the first entry sizes the
                // card.
                JSONArray jsonArray = SafeJsonUtil.getJSONArray(data, "pics_arr");
                JSONObject jsonObject = SafeJsonUtil.getJSONObject(jsonArray, "0");

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picV.getLayoutParams();

                int picHeight = 0;
                // A picHeight of 0 means it has not been computed yet. The height is picWidth /
                // width * height, capped at maxHeight, and falls back to a square picWidth if it
                // is 0. For example, 495 / 1000 * 800 = 396.
                if(SafeJsonUtil.getInteger(jsonObject, "picHeight") == 0) {
                    picHeight = (int) (((float) picWidth) / SafeJsonUtil.getInteger(jsonObject, "width") * SafeJsonUtil.getInteger(jsonObject, "height"));

                    if (picHeight > maxHeight) {
                        picHeight = maxHeight;
                    }

                    if (picHeight == 0) {
                        picHeight = picWidth;
                    }

                    // Stored in the picture JSON so later binds of this item skip the calculation.
                    jsonObject.put("picHeight", picHeight);
                } else {
                    picHeight = SafeJsonUtil.getInteger(jsonObject, "picHeight");
                }

                layoutParams.height = picHeight;

                picV.setLayoutParams(layoutParams);
                picV.setWidthAndHeight(picWidth, picHeight);
                RoundingParams parmas = new RoundingParams();
                // Only the top corners are rounded, because the content area sits below the image.
                parmas.setCornersRadii(roundPx, roundPx, 0, 0);
                picV.setRoundingParmas(parmas);
                String picUrl = SafeJsonUtil.getString(jsonObject, "url");
                picV.loadView(API.fixUrl(picUrl), R.color.image_def);
                // An empty content string hides the text line.
                if(TextUtils.isEmpty(SafeJsonUtil.getString(data, "content"))) {
                    contentV.setVisibility(View.GONE);
                } else {
                    contentV.setVisibility(View.VISIBLE);
                    contentV.setText(TextFaceUtil.parseTopicLink(SafeJsonUtil.getString(data, "content")));
                }
                picV.setOnClickListener(picClick);
                // picClick reads the whole item from this tag.
                picV.setTag(data);

                nameV.setText(SafeJsonUtil.getString(data, "user.name"));
                headV.loadCircleView(SafeJsonUtil.getString(data, "user.head"), R.color.image_def, true);

                layoutV.setOnClickListener(itemClick);
                // itemClick reads only the id string from this tag.
                layoutV.setTag(SafeJsonUtil.getString(data, "id"));

                // The play icon shows only when the item has a video_url.
                playV.setVisibility(TextUtils.isEmpty(SafeJsonUtil.getString(data, "video_url")) ? View.GONE : View.VISIBLE);

                // The image-count badge shows only for items without a video that have more than
                // one image. For example, three images show "3图".
                if(!TextUtils.isEmpty(SafeJsonUtil.getString(data, "video_url")) ||
                        SafeJsonUtil.getJSONArray(data, "pics_arr").size() <= 1) {
                    numV.setVisibility(View.GONE);
                } else {
                    numV.setText(SafeJsonUtil.getJSONArray(data, "pics_arr").size() + "图");
                    numV.setVisibility(View.VISIBLE);
                }

                clickV.setText(SafeJsonUtil.getInteger(data, "applaud_count") < 1 ? "赞" : "" + SafeJsonUtil.getInteger(data, "applaud_count"));
                applaudV.setOnClickListener(onplaudClick);
                applaudV.setTag(data);
                applaudIconV.setImageResource(
                        SafeJsonUtil.getBoolean(data, "is_applaud") ? R.drawable.list_waterfall_icon_zan_f : R.drawable.list_waterfall_icon_zan_n
                );

                // The certification badge is loaded only when the user has cert_pic_url, and is
                // hidden otherwise.
                if(!TextUtils.isEmpty(SafeJsonUtil.getString(data, "user.cert_pic_url"))) {
                    headTagV.loadView(SafeJsonUtil.getString(data, "user.cert_pic_url"), R.color.image_def);
                    headTagV.setVisibility(View.VISIBLE);
                } else {
                    headTagV.setVisibility(View.GONE);
                }
            } else {
                // Ads keep their image under "pic_arr". Unlike the content branch, a computed
                // height of 0 is stored and used as is.
                JSONArray jsonArray = SafeJsonUtil.getJSONArray(data, "pic_arr");
                JSONObject jsonObject = SafeJsonUtil.getJSONObject(jsonArray, "0");

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picV.getLayoutParams();

                int picHeight = 0;
                if(SafeJsonUtil.getInteger(jsonObject, "picHeight") == 0) {
                    picHeight = (int) (((float) picWidth) / SafeJsonUtil.getInteger(jsonObject, "width") * SafeJsonUtil.getInteger(jsonObject, "height"));

                    if (picHeight > maxHeight) {
                        picHeight = maxHeight;
                    }

                    jsonObject.put("picHeight", picHeight);
                } else {
                    picHeight = SafeJsonUtil.getInteger(jsonObject, "picHeight");
                }

                layoutParams.height = picHeight;

                RoundingParams parmas = new RoundingParams();
                // All four corners are rounded, since ads have no content area below the image.
                parmas.setCornersRadii(roundPx, roundPx, roundPx, roundPx);
                picV.setRoundingParmas(parmas);
                picV.setLayoutParams(layoutParams);
                picV.setWidthAndHeight(picWidth, picHeight);
                picV.loadView(API.fixUrl(SafeJsonUtil.getString(jsonObject, "url")), R.color.image_def);

                // Ads show only the image, so every content element is hidden.
                contentLayoutV.setVisibility(View.GONE);
                contentV.setVisibility(View.GONE);
                numV.setVisibility(View.GONE);
                playV.setVisibility(View.GONE);

                // Both the card and the image open the ad's link, and each carries the whole item
                // as its tag.
                layoutV.setOnClickListener(adClick);
                layoutV.setTag(data);
                picV.setOnClickListener(adClick);
                picV.setTag(data);

            }

        } catch (Exception e) {

        }
    }
}
