/*
 * Shows one radio station row with a cover, name, description and status line, with the cover
 * sized to the screen width. bindView compares the row's id with the current station id and play
 * state held in the shared catObj value to pick the icon and status text. A tap reports the
 * station's link and source, together with the row position, to the adapter's callback.
 */
package net.duohuo.magappx.sva.dataview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.fennotix.app.R;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.sva.model.ListenRadioItem;

public class ListenRadioDataView extends DataView<ListenRadioItem> {

    @BindView(R.id.play)
    View playV;
    @BindView(R.id.play_icon)
    ImageView playIconV;
    @BindView(R.id.pic)
    FrescoImageView picV;
    @BindView(R.id.title)
    TypefaceTextView titleV;
    @BindView(R.id.des)
    TypefaceTextView desV;
    @BindView(R.id.start_time)
    TypefaceTextView startTimeV;
    @BindView(R.id.des_box)
    ViewGroup desBoxV;

    String picUrl="http://pic.cdn.example/pic/20181227/qi_niu_1545906187231_201_834_542.jpg";
    @BindColor(R.color.grey_light)
    int grey_light;
    String fm1="http://rtmpcnr001.cnr.cn/live26/zgzs/playlist.m3u8";
    String fm2="http://rtmpcnr003.cnr.cn/live/yyzs/playlist.m3u8";
    String fm4="rtmp://live.jlradio.cn/live/am738";

    public ListenRadioDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.listen_radio_item,null));
        // The cover keeps a 97 by 73 shape scaled from a 375-wide design. On a 750-pixel-wide
        // display the width is 97*750/375 = 194 and the height is 73*194/97 = 146, using integer
        // division.
        int w = 97;
        int h = 73;
        int picWidth = w*IUtil.getDisplayWidth()/375;
        ViewGroup.LayoutParams playLP = picV.getLayoutParams();
        playLP.width = picWidth;
        playLP.height = h*picWidth/w;
        picV.setWidthAndHeight(picWidth, playLP.height);
        picV.setLayoutParams(playLP);
        // The description box takes the cover's height so both columns line up.
        ViewGroup.LayoutParams desLP = desBoxV.getLayoutParams();
        desLP.height = playLP.height;
        desBoxV.setLayoutParams(desLP);

    }

    @Override
    public void bindView(ListenRadioItem data) {
        JSONObject catObj = get("catObj");
        String catId = catObj.getString("catid");
        String isPlayIng = catObj.getString("isPlaying");
        // With no current station id, the status text and icon are left as they are. Otherwise the
        // matching row shows red status text and a pause or play icon depending on the play state.
        // Every other row shows the normal icon with grey prompt text.
        if (!TextUtils.isEmpty(catId)) {
            if (catId.equals("" + data.getId())) {
                startTimeV.setTextColor(Color.parseColor("#d40000"));
                if (isPlayIng.equals("播放")) {
                    startTimeV.setText("直播中");
                    playIconV.setImageResource(R.drawable.fm_icon_pause);
                } else {
                    startTimeV.setText("暂停");
                    playIconV.setImageResource(R.drawable.fm_icon_play);
                }
            } else {
                playIconV.setImageResource(R.drawable.fm_icon_normal);
                startTimeV.setTextColor(grey_light);
                startTimeV.setText("点击播放");
            }
        }

        titleV.setText(data.getName());
        desV.setText(data.getRemark());
        picV.loadView(data.getHeardUrl(), R.drawable.radio_cover_icon);
    }

    @OnClick(R.id.item)
    public void playClick(){
        if (getAdapter().onClickCallBack != null) {
            String link = getData().getLink();
            // Link and code source are joined with a comma, so link a and source b become "a,b".
            // Nothing is sent when no callback is set.
            getAdapter().onClickCallBack.OnClickCallBack(link+","+getData().getCodeSource(), getPosition());
        }
    }
}
