/*
 * Binds one circle post record into a recycled list row. The row shows the avatar, name, follow
 * button, collapsible text, a media block (single picture, picture grid or video cover), times,
 * comment and like counts, a strip of liker avatars and the first comment. The constructor
 * computes liker-strip and grid sizes once from the screen width, and every bind reuses them. Each
 * picture view carries a TagObj, and the adapter's own onClick turns it into pictureClick. Video
 * covers call videoClick directly, and reply-name spans call the user-name listener. Because rows
 * are reused, convert resets expand state and empties the dynamic containers before refilling
 * them.
 */
package com.abc.project.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.abc.project.R;
import com.abc.project.http.entities.CircleThemeResponseData;
import com.abc.project.util.TimeUtils;
import com.abc.project.widgets.TextClickSpans;
import com.abc.project.widgets.TextMovementMethods;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.Collection;
import java.util.List;

/**
 * Implements View.OnClickListener so that one shared handler serves every picture view. Each
 * picture identifies itself through its TagObj tag rather than through its own listener.
 */
public class CircleInvitationThemeListAdapter extends BaseQuickAdapter<CircleThemeResponseData.DataBean.RecordsBean, BaseViewHolder> implements View.OnClickListener {
    /**
     * Optional listener. The reply-name span checks it for null before calling, so leaving it
     * unset only makes names inert.
     */
    private CommentDialogMutiAdapter.UserNameClickListener userNameClickListener;
    /**
     * pictureClick is delivered only when this is non-null. The video cover handlers call it
     * without that check, so it has to be set before a video row can be tapped.
     */
    private PictureClickListener pictureClickListener;
    /**
     * Liker-strip geometry in pixels: the available strip width, the avatar size, the right
     * padding after each avatar and the number of avatars that fit.
     */
    private int itemWidth_doLike, imgHeadWidth_doLike, padding_doLike, showImgHeadNum_doLike;
    private static final int PICTURE_COLUMN = 3;//图片宫格
    /**
     * Grid geometry in pixels: the side of one square cell, the usable media width and the gap
     * between cells.
     */
    private int itemPictureWidth_themePicture, itemWidth_themePicture, padding_themePicture;

    public CircleInvitationThemeListAdapter(int layoutResId, @Nullable List<CircleThemeResponseData.DataBean.RecordsBean> data) {
        super(layoutResId, data);

        // Reserves 140dp of the screen width for the row's other content; the rest is the width
        // the liker avatars may use.
        itemWidth_doLike = DensityUtils.getDisplayMetrics().widthPixels - DensityUtils.dp2px(140);
        imgHeadWidth_doLike = DensityUtils.dp2px(30f);
        padding_doLike = DensityUtils.dp2px(10f);
        // Each avatar takes its size plus padding. The extra -1 keeps a slot for the trailing
        // "more" icon. Example: 1080px screen at density 3 gives 1080-420=660, and 660/(90+30)=5,
        // so 4 avatars are shown.
        showImgHeadNum_doLike = itemWidth_doLike / (imgHeadWidth_doLike + padding_doLike) - 1;

        itemWidth_themePicture = DensityUtils.getDisplayMetrics().widthPixels - DensityUtils.dp2px(90);
        padding_themePicture = DensityUtils.dp2px(3f);
        // Splits the usable width into three equal cells with two gaps. Example: 1080px at density
        // 3 gives 1080-270=810, so (810-2*9)/3=264px per cell.
        itemPictureWidth_themePicture = (itemWidth_themePicture - padding_themePicture * (PICTURE_COLUMN - 1)) / PICTURE_COLUMN;

    }

    public void setUserNameClickListener(CommentDialogMutiAdapter.UserNameClickListener userNameClickListener) {
        this.userNameClickListener = userNameClickListener;
    }

    public void setPictureClickListener(PictureClickListener pictureClickListener) {
        this.pictureClickListener = pictureClickListener;
    }

    /**
     * Only delegates to the base adapter. It exists as an override point and adds no behaviour.
     */
    @Override
    public void setNewInstance(List<CircleThemeResponseData.DataBean.RecordsBean> list) {
        super.setNewInstance(list);
    }

    @Override
    public void addData(@NonNull Collection<? extends CircleThemeResponseData.DataBean.RecordsBean> newData) {
        super.addData(newData);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CircleThemeResponseData.DataBean.RecordsBean data) {

        ImageView imgHead = baseViewHolder.findView(R.id.imgHead);
        Glide.with(getContext()).load(data.getUserPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imgHead);

        baseViewHolder.setText(R.id.tvName, data.getUserName());

        Button btFocus = baseViewHolder.findView(R.id.btFocus);
        // A follow value of 1 shows the followed style. Any other value, including 0, shows the
        // red follow button.
        if (data.getFollow() == 1) {
            btFocus.setBackground(getContext().getResources().getDrawable(R.drawable.asdk_color_unclickable_bg));
            btFocus.setTextColor(0xFFFFFFFF);
            btFocus.setText("已关注");
        } else {
            btFocus.setBackground(getContext().getResources().getDrawable(R.drawable.asdk_color_red_btn_bg));
            btFocus.setTextColor(0xFFFFFFFF);
            btFocus.setText("关注");
        }

        baseViewHolder.setText(R.id.tvContent, data.getContent());
        TextView tvContent = baseViewHolder.findView(R.id.tvContent);
        TextView expendBtnReset = baseViewHolder.findView(R.id.expend_btn);
        // A reused row may still be expanded from its previous record (tag "1"), so it is
        // collapsed back to two lines before the new text is measured.
        if ("1".equals(expendBtnReset.getTag(R.id.expend_btn))) {
            tvContent.setMaxLines(2);
        }
        expendBtnReset.setTag(R.id.expend_btn, "0");
        expendBtnReset.setText("展开");
        // The expand button starts hidden and appears only if the layout pass below finds more
        // than two lines.
        expendBtnReset.setVisibility(View.GONE);
        //展开操作
        tvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The line count is only known after layout, so the check waits for a layout pass.
                // Removing the listener first makes it run once per bind instead of on every later
                // layout.
                tvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (tvContent.getLineCount() > 2) {
                    TextView expendBtn = baseViewHolder.findView(R.id.expend_btn);
                    expendBtn.setVisibility(View.VISIBLE);
                    //展开按钮
                    expendBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag on the button holds the toggle state. "1" means expanded, so
                            // a tap collapses to two lines; otherwise the text is allowed
                            // unlimited lines and the label flips.
                            if ("1".equals(expendBtn.getTag(R.id.expend_btn))) {
                                tvContent.setMaxLines(2);
                                expendBtn.setTag(R.id.expend_btn, "0");
                                expendBtn.setText("展开");
                            } else {
                                tvContent.setMaxLines(Integer.MAX_VALUE);
                                expendBtn.setTag(R.id.expend_btn, "1");
                                expendBtn.setText("收起");
                            }
                        }
                    });
                }

            }
        });

        LinearLayout themePictureLayout = baseViewHolder.findView(R.id.themePictureLayout);
        // Picture and video views are created dynamically, so views from the previously bound
        // record must be removed before adding new ones.
        themePictureLayout.removeAllViews();
        // A non-empty picture list takes priority over the record type. The video layout is used
        // only for type 2 with no pictures, and anything else hides the block.
        if (data.getImgBean() != null && data.getImgBean().size() > 0) {
            themePictureLayout.setVisibility(View.VISIBLE);
            dealPicList(data, themePictureLayout);
        } else if (data.getType() == 2) {
            themePictureLayout.setVisibility(View.VISIBLE);
            dealVideo(data, themePictureLayout);
        } else {
            themePictureLayout.setVisibility(View.GONE);
        }

        String sendTime = TimeUtils.getRecentTimeSpanByNow(data.getCreateTime());
        baseViewHolder.setText(R.id.tv_send_time, sendTime);

        // Concatenating with "" passes a String rather than an int. An int would be treated as a
        // string resource id by TextView.
        baseViewHolder.setText(R.id.tvCommentNum, "" + data.getComment());

        ImageView imgAppreciate = baseViewHolder.findView(R.id.imgLike);

        // A myLike value of 1 marks the current user's like with the selected icon and a red
        // count; any other value shows the normal icon and black.
        if (data.getMyLike() == 1) {
            imgAppreciate.setImageResource(R.mipmap.appreciate_btn_sel);
            baseViewHolder.setTextColor(R.id.tvPraiseNum, Color.parseColor("#ffff4444"));
        } else {
            imgAppreciate.setImageResource(R.mipmap.appreciate_btn_nor);
            baseViewHolder.setTextColor(R.id.tvPraiseNum, Color.parseColor("#000000"));
        }

        baseViewHolder.setText(R.id.tvPraiseNum, "" + data.getLikes());

        LinearLayout layoutPeopleList = baseViewHolder.findView(R.id.doLikePeoplesLayout);
        // The avatar strip is rebuilt on every bind, so old avatars are cleared first.
        layoutPeopleList.removeAllViews();
        // The strip is shown only when the like count is positive and the liker list is non-empty.
        // A positive count with a null or empty list hides it.
        if (data.getLikes() > 0 && data.getLikeObj() != null && data.getLikeObj().size() > 0) {
            layoutPeopleList.setVisibility(View.VISIBLE);

            for (int i = 0; i < data.getLikeObj().size(); i++) {
                // Liker avatars past the computed limit are skipped. For example, with a limit of
                // 4 and 10 likers, only indices 0 to 3 get views.
                if (i < showImgHeadNum_doLike) {
                    ImageView iv = new ImageView(getContext());
                    iv.setPadding(0, 0, padding_doLike, 0);
                    layoutPeopleList.addView(iv);

                    Glide.with(getContext())
                            .load(data.getLikeObj().get(i).getUserPhoto())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .override(imgHeadWidth_doLike, imgHeadWidth_doLike)
                            .into(iv);
                }
            }

            // The "more" icon is appended after the avatars every time the strip is shown, even
            // when all likers fit.
            ImageView iv = new ImageView(getContext());
            iv.setPadding(0, 0, padding_doLike, 0);
            layoutPeopleList.addView(iv);
            Glide.with(getContext())
                    .load(R.mipmap.asdk_ic_more)
                    .override(imgHeadWidth_doLike, imgHeadWidth_doLike)
                    .into(iv);

        } else {
            layoutPeopleList.setVisibility(View.GONE);
        }

        // A record without a comment object hides the whole comment block, so none of the views
        // below are touched for it.
        if (data.getCommentObj() == null) {
            baseViewHolder.setGone(R.id.commentLayout, true);
        } else {
            baseViewHolder.setGone(R.id.commentLayout, false);

            TextView tvComment = baseViewHolder.findView(R.id.tv_reply);

            // A new movement method is created for each bind so that the click listener below can
            // ask this exact instance whether the last tap landed on a span.
            TextMovementMethods textMovementMethods = new TextMovementMethods();

            // An empty reply target means a top-level comment, shown as "name:" with plain text.
            // Otherwise the name is shown alone and the content gets a clickable "reply to" span.
            if (TextUtils.isEmpty(data.getCommentObj().getReplyUserId())) {
                baseViewHolder.setText(R.id.tv_comment_people, data.getCommentObj().getUserName() + ":");
                tvComment.setText(data.getCommentObj().getContent());
                // Clearing the movement method on the plain branch stops a method left over from a
                // reused reply row from handling taps on plain text.
                tvComment.setMovementMethod(null);
            } else {
                baseViewHolder.setText(R.id.tv_comment_people, data.getCommentObj().getUserName());
                tvComment.setText(makeReplyCommentSpan(data.getCommentObj().getReplyUserName(), data.getCommentObj().getReplyUserId(), data.getCommentObj().getContent()));
                tvComment.setMovementMethod(textMovementMethods);

            }
            // A tap on a span is already handled by the span itself. Any other tap on the comment
            // text is forwarded as a click on the whole row.
            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (textMovementMethods.isSpanClick()) {
                        return;
                    } else {
                        baseViewHolder.itemView.performClick();
                    }

                }
            });

            String commentSendTime = TimeUtils.getRecentTimeSpanByNow(data.getCommentObj().getCreateTime());
            baseViewHolder.setText(R.id.tv_replay_time, commentSendTime);

            // The "more" button appears only when the post has more than one comment, since the
            // single comment shown here would otherwise be all there is.
            if (data.getComment() > 1) {
                baseViewHolder.setGone(R.id.bt_more, false);
            } else {
                baseViewHolder.setGone(R.id.bt_more, true);
            }
        }


    }

    /**
     * Chooses a layout by picture count. One picture is sized from its metadata, four form a 2x2
     * grid, and every other count (2, 3, 5 and up) uses the three-column grid.
     */
    private void dealPicList(CircleThemeResponseData.DataBean.RecordsBean data, LinearLayout bigLayout) {
        List<String> picList = data.getImgBean();
        int num = picList.size();

        switch (num) {
            case 1:
                singlePicDeal(data, bigLayout);
                break;

            case 4:
                doubleColPicDeal(picList, bigLayout);
                break;

            default:
                commonPicDeal(picList, bigLayout);
                break;
        }

    }

    /**
     * The video metadata is a JSON object with width and height. Wider than tall gives the
     * landscape box. Square, portrait or missing metadata gives the portrait box.
     */
    private void dealVideo(CircleThemeResponseData.DataBean.RecordsBean data, LinearLayout bigLayout) {
        String videoMsg = data.getVideoMsg();
        if (TextUtils.isEmpty(videoMsg)) {
            verticalVideo(data, bigLayout);
        } else {
            JSONObject obj = JSON.parseObject(videoMsg);
            // Both values are unboxed from Integer to int, so the metadata must contain both keys.
            int width = obj.getInteger("width");
            int height = obj.getInteger("height");
            if (width > height) {
                horizontalVideo(data, bigLayout);
            } else {
                verticalVideo(data, bigLayout);
            }
        }
    }

    /**
     * Builds a 159x212dp portrait frame with the cover image centre-cropped to fill it and a 32dp
     * play icon centred on top.
     */
    private void verticalVideo(CircleThemeResponseData.DataBean.RecordsBean data, LinearLayout bigLayout) {
        int width = DensityUtils.dp2px(159);
        int height = DensityUtils.dp2px(212);

        RelativeLayout rl = new RelativeLayout(getContext());
        rl.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        ImageView iv = new ImageView(getContext());
        iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(data.getVideoCover()).into(iv);
        rl.addView(iv);

        ImageView iv_play = new ImageView(getContext());
        iv_play.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.viedio_icon));
        int whp = DensityUtils.dp2px(32);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(whp, whp);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_play.setLayoutParams(rlp);
        rl.addView(iv_play);

        // The whole frame is the tap target. It passes the circle id, the divcol value and the
        // full record to videoClick.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictureClickListener.videoClick(data.getCircleId(), data.getDivcol(), data);
            }
        });

        bigLayout.addView(rl);
    }

    /**
     * Same structure as verticalVideo with the dimensions swapped to a 212x159dp landscape frame.
     */
    private void horizontalVideo(CircleThemeResponseData.DataBean.RecordsBean data, LinearLayout bigLayout) {
        int width = DensityUtils.dp2px(212);
        int height = DensityUtils.dp2px(159);

        RelativeLayout rl = new RelativeLayout(getContext());
        rl.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        ImageView iv = new ImageView(getContext());
        iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(data.getVideoCover()).into(iv);
        rl.addView(iv);

        ImageView iv_play = new ImageView(getContext());
        iv_play.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.viedio_icon));
        int whp = DensityUtils.dp2px(32);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(whp, whp);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_play.setLayoutParams(rlp);
        rl.addView(iv_play);

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictureClickListener.videoClick(data.getCircleId(), data.getDivcol(), data);
            }
        });

        bigLayout.addView(rl);
    }

    /**
     * Picks a single-picture style from the first entry of the picture metadata array. Empty, null
     * or unparsable-to-empty metadata falls back to the 188dp square.
     */
    private void singlePicDeal(CircleThemeResponseData.DataBean.RecordsBean data, LinearLayout bigLayout) {
        String imgMsg = data.getImgMsg();
        String path = data.getImgBean().get(0);

        if (TextUtils.isEmpty(imgMsg)) {
            normalSinglePic(path, bigLayout);
        } else {
            JSONArray picArray = JSON.parseArray(imgMsg);
            if (picArray == null || picArray.size() == 0) {
                normalSinglePic(path, bigLayout);
            } else {
                JSONObject picObj = picArray.getJSONObject(0);
                int width = picObj.getInteger("width");
                int height = picObj.getInteger("height");
                if (width > height) {
                    // Integer division decides the extreme case. Example: 500x200 gives 2, which
                    // is not greater than 2, so it becomes the 188x141dp crop; 700x200 gives 3 and
                    // uses the fixed-width fit.
                    if (width / height > 2) {
                        //修改宽度显示
                        fixWidthPic(path, bigLayout);
                    } else {
                        horizontalPic(path, bigLayout);
                    }

                } else if (width < height) {
                    // Mirrors the landscape test. For example, 200x500 gives 2 and uses the
                    // 141x188dp crop, while 200x700 gives 3 and uses the fixed-height fit.
                    if (height / width > 2) {
                        //修改高度显示
                        fixHeightPic(path, bigLayout);
                    } else {
                        verticalPic(path, bigLayout);
                    }

                } else {
                    // Square pictures use the normal square layout.
                    normalSinglePic(path, bigLayout);
                }
            }
        }

        // Every branch above adds exactly one view, so the last child is the picture just added.
        // Its tag uses index 0 so that a tap opens the list at the only picture.
        View iv = bigLayout.getChildAt(bigLayout.getChildCount() - 1);
        TagObj tagObj = new TagObj();
        tagObj.setIndex(0);
        tagObj.setPictureList(data.getImgBean());
        iv.setTag(tagObj);
        iv.setOnClickListener(this);
    }

    /**
     * Holds the height at 188dp and lets the width wrap. FIT_CENTER keeps the whole of a very tall
     * image visible instead of cropping it.
     */
    private void fixHeightPic(String path, LinearLayout bigLayout) {
        int heightSize = DensityUtils.dp2px(188);
        int widthSize = LinearLayout.LayoutParams.WRAP_CONTENT;

        ImageView iv = new ImageView(getContext());
        iv.setLayoutParams(new LinearLayout.LayoutParams(widthSize, heightSize));
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(getContext()).load(path).into(iv);

        bigLayout.addView(iv);
    }

    /**
     * A fixed 188x141dp landscape box; CENTER_CROP fills it and trims the long edges.
     */
    private void horizontalPic(String path, LinearLayout bigLayout) {
        int widthSize = DensityUtils.dp2px(188);
        int heightSize = DensityUtils.dp2px(141);

        ImageView iv = new ImageView(getContext());
        iv.setLayoutParams(new LinearLayout.LayoutParams(widthSize, heightSize));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(path).into(iv);

        bigLayout.addView(iv);
    }

    /**
     * Holds the width at 188dp and lets the height wrap. FIT_CENTER keeps the whole of a very wide
     * image visible.
     */
    private void fixWidthPic(String path, LinearLayout bigLayout) {
        int widthSize = DensityUtils.dp2px(188);
        int heightSize = LinearLayout.LayoutParams.WRAP_CONTENT;

        ImageView iv = new ImageView(getContext());
        iv.setLayoutParams(new LinearLayout.LayoutParams(widthSize, heightSize));
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(getContext()).load(path).into(iv);

        bigLayout.addView(iv);
    }

    /**
     * A fixed 141x188dp portrait box, cropped to fill.
     */
    private void verticalPic(String path, LinearLayout bigLayout) {
        int widthSize = DensityUtils.dp2px(141);
        int heightSize = DensityUtils.dp2px(188);

        ImageView iv = new ImageView(getContext());
        iv.setLayoutParams(new LinearLayout.LayoutParams(widthSize, heightSize));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(path).into(iv);

        bigLayout.addView(iv);
    }

    /**
     * A fixed 188dp square, used for square pictures and whenever metadata is missing.
     */
    private void normalSinglePic(String path, LinearLayout bigLayout) {
        int size = DensityUtils.dp2px(188);

        ImageView iv = new ImageView(getContext());
        iv.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(path).into(iv);

        bigLayout.addView(iv);
    }

    /**
     * Builds a 2x2 grid. First it creates two row containers, each two cells plus one gap wide,
     * then it places the pictures into them by index.
     */
    private void doubleColPicDeal(List<String> picList, LinearLayout bigLayout) {
        for (int i = 0; i < 2; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            if (i == 0) {
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(itemPictureWidth_themePicture * 2 + padding_themePicture, itemPictureWidth_themePicture));
            } else {
                // The second row is taller by one gap because its top padding below takes that
                // space, which keeps its cells a full cell high.
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(itemPictureWidth_themePicture * 2 + padding_themePicture, itemPictureWidth_themePicture + padding_themePicture));
            }
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The row index is stored as an Integer tag so that findViewWithTag can retrieve the
            // row later by equality on the boxed value.
            rowLayout.setTag(i);
            bigLayout.addView(rowLayout);

            if (i > 0) {
                rowLayout.setPadding(0, padding_themePicture, 0, 0);
            }

        }

        for (int i = 0; i < picList.size(); i++) {
            // Pictures 0 and 1 go to row 0, and pictures 2 and 3 go to row 1.
            int tempRow = i / 2;
            LinearLayout rowLayout = bigLayout.findViewWithTag(tempRow);
            ImageView iv = new ImageView(getContext());

            //为ImageView设置tag
            TagObj tagObj = new TagObj();
            tagObj.setIndex(i);
            tagObj.setPictureList(picList);
            iv.setTag(tagObj);

            iv.setLayoutParams(new ViewGroup.LayoutParams(itemPictureWidth_themePicture, itemPictureWidth_themePicture));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Odd indices form the right column and get a left margin equal to one gap, which
            // separates the two cells in each row.
            if (i % 2 != 0) {
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(iv.getLayoutParams());
                marginLayoutParams.leftMargin = padding_themePicture;
                iv.setLayoutParams(marginLayoutParams);
            }

            rowLayout.addView(iv);

            //点击事件
            iv.setOnClickListener(this);

            Glide.with(getContext())
                    .load(picList.get(i))
                    .into(iv);
        }
    }

    private void commonPicDeal(List<String> picList, LinearLayout bigLayout) {

        // Computes rows as a ceiling of count/3. Example: 7 pictures give 7/3=2 plus 1 for the
        // remainder, so 3 rows; 3 or fewer give 1 row.
        int rowNum = 0;
        if (picList.size() <= PICTURE_COLUMN) {
            rowNum = 1;
        } else {
            rowNum = picList.size() / PICTURE_COLUMN;
            if (picList.size() % PICTURE_COLUMN != 0) {
                rowNum++;
            }
        }

        for (int i = 0; i < rowNum; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            if (i == 0) {
                // Rows here span the full width. The first row has no top gap, so it is exactly
                // one cell high.
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemPictureWidth_themePicture));
            } else {
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemPictureWidth_themePicture + padding_themePicture));
            }
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setTag(i);
            bigLayout.addView(rowLayout);

            if (i > 0) {
                rowLayout.setPadding(0, padding_themePicture, 0, 0);
            }
        }

        for (int i = 0; i < picList.size(); i++) {
            // Three pictures per row. For example, index 5 lands in row 1 and column 2.
            int tempRow = i / PICTURE_COLUMN;
            LinearLayout rowLayout = bigLayout.findViewWithTag(tempRow);
            ImageView iv = new ImageView(getContext());

            TagObj tagObj = new TagObj();
            tagObj.setIndex(i);
            tagObj.setPictureList(picList);
            iv.setTag(tagObj);

            iv.setLayoutParams(new ViewGroup.LayoutParams(itemPictureWidth_themePicture, itemPictureWidth_themePicture));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Every cell except the first in its row gets a left gap. With three columns that
            // makes the row width 3 cells plus 2 gaps, which matches the width used to size the
            // cells.
            if (i % PICTURE_COLUMN != 0) {
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(iv.getLayoutParams());
                marginLayoutParams.leftMargin = padding_themePicture;
                iv.setLayoutParams(marginLayoutParams);
            }

            rowLayout.addView(iv);

            //点击事件
            iv.setOnClickListener(this);

            Glide.with(getContext())
                    .load(picList.get(i))
                    .into(iv);
        }

    }


    /**
     * Builds the text "回复 name : content". When a name is present, the span starts at index 2 (the
     * space after the two-character prefix) and ends after the name. For example, a name of length
     * 2 gives a span over [2,5).
     */
    public SpannableString makeReplyCommentSpan(String replyName, String replyId, String comment) {
        String str = String.format("回复 %s : %s", replyName, comment);
        SpannableString spannableString = new SpannableString(str);
        // With an empty or null name no span is attached, and the text is returned as plain
        // content.
        if (!TextUtils.isEmpty(replyName)) {
            int lenth = 2 + 1 + replyName.length();

            spannableString.setSpan(new TextClickSpans() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The click only reports the replied-to user id, and only when a user-name
                    // listener has been set.
                    if (userNameClickListener != null) {
                        userNameClickListener.userNameClick(replyId);
                    }
                }
            }, 2, lenth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }


    @Override
    public void onClick(View v) {
        // Only ImageViews tagged with a TagObj are handled, which covers the pictures added by the
        // layout methods. Any other view passed here is ignored.
        if (v instanceof ImageView) {
            if (v.getTag() != null && v.getTag() instanceof TagObj) {
                TagObj tagObj = (TagObj) v.getTag();

                if (pictureClickListener != null) {
                    pictureClickListener.pictureClick(tagObj.getPictureList(), tagObj.getIndex());
                }

            }
        }
    }

    /**
     * A per-picture click tag. It pairs the record's full picture list, shared by reference across
     * all its pictures, with this picture's position, so a viewer can open the whole set at the
     * tapped picture.
     */
    static class TagObj {
        private List<String> pictureList;
        private int index;

        public List<String> getPictureList() {
            return pictureList;
        }

        public void setPictureList(List<String> pictureList) {
            this.pictureList = pictureList;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    /**
     * A callback for media taps. pictureClick receives the picture list and the tapped index;
     * videoClick receives the record's circle id, its divcol value and the record itself.
     */
    public interface PictureClickListener {
        void pictureClick(List<String> picList, int index);

        void videoClick(String circleId, String divcol, CircleThemeResponseData.DataBean.RecordsBean data);
    }
}
