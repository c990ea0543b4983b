/*
 * Lets the user choose one of four reading text sizes on a four-tick slider and keeps the choice
 * in shared preferences under the "textStyle" group, key "type". On creation the stored type picks
 * the slider's starting tick and, for small, big or super, applies that size at once. Each later
 * slider move goes through the matching onClick method. Every onClick method does the same three
 * steps: set a theme style, resize the three sample texts, and save the type name so the next
 * visit starts from it.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.SharedPreferencesUtil;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.view.FontSliderBar;

import java.util.HashMap;
import java.util.Map;

public class FontSettingActivity extends BaseActivity {

    TextView text1;
    TextView text2;
    TextView text3;
    FontSliderBar bar;
    ImageView back;
    /**
     * Stored size name read in onCreate; it is null when nothing has been saved yet.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_setting);

        if (StatusBarUtils.setBlackStatusBarColorOnly(this)) {
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        } else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }

        type = SharedPreferencesUtil.getProperties(this, "textStyle", "type");
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        bar = (FontSliderBar) findViewById(R.id.font_slide_bar);
        // Tick 1 (middle) is the start when the stored type is null, "middle" or any value outside
        // the switch. None of those cases calls an onClick method, so the sample texts keep their
        // layout sizes.
        int index = 1;
        if (type == null) {
            setTheme(R.style.Default_TextSize_Middle);
        } else {
            // Calling the onClick method here also writes the same type back to preferences, which
            // leaves the stored value as it was.
            switch (type) {
                case "small":
                    onClickSmall();
                    index = 0;
                    break;
                case "big":
                    onClickBig();
                    index = 2;
                    break;
                case "super":
                    onClickSuper();
                    index = 3;
                    break;
            }
        }
        // Four ticks give indices 0 to 3, in the order small, middle, big, super used by both the
        // switch above and the listener below; changing the count or order means changing both.
        bar.setTickCount(4)
                .setTickHeight(30.0f)
                .setBarColor(Color.parseColor("#999999"))
                .setTextColor(Color.parseColor("#101010"))
                .setTextPadding(30)
                .setTextSize(14)
                .setThumbIndex(index)
                .setThumbRadius(36.0f)
                .setThumbColorNormal(Color.WHITE)
                .setThumbColorPressed(Color.WHITE)
                .setOnSliderBarChangeListener(new FontSliderBar.OnSliderBarChangeListener() {
                    @Override
                    public void onIndexChanged(FontSliderBar bar, int index) {
                        // Example: dragging to the third tick gives index 2, so onClickBig sets
                        // the size to 16 and stores "big".
                        switch (index) {
                            case 0:
                                onClickSmall();
                                break;
                            case 1:
                                onClickMiddle();
                                break;
                            case 2:
                                onClickBig();
                                break;
                            case 3:
                                onClickSuper();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .withAnimation(true)
                .applay();
        back = (ImageView)findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sizes rise by 2 per step: 12, 14, 16 and 18 for small through super.
     */
    public void onClickSmall() {
        setTheme(R.style.Default_TextSize_Small);
        resetFontSize(12);
        Map<String,String> datas =new HashMap<>();
        datas.put("type","small");
        SharedPreferencesUtil.saveProperties(this,"textStyle",datas);
    }

    void onClickMiddle() {
        setTheme(R.style.Default_TextSize_Middle);
        resetFontSize(14);
        Map<String,String> datas =new HashMap<>();
        datas.put("type","middle");
        SharedPreferencesUtil.saveProperties(this,"textStyle",datas);
    }

    void onClickBig() {
        setTheme(R.style.Default_TextSize_Big);
        resetFontSize(16);
        Map<String,String> datas =new HashMap<>();
        datas.put("type","big");
        SharedPreferencesUtil.saveProperties(this,"textStyle",datas);
    }

    void onClickSuper() {
        setTheme(R.style.Default_TextSize_Super);
        resetFontSize(18);
        Map<String,String> datas =new HashMap<>();
        datas.put("type","super");
        SharedPreferencesUtil.saveProperties(this,"textStyle",datas);
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels, so 12 means 12sp. Only these
     * three sample views are resized; the slider's own text size set in onCreate is left alone.
     */
    private void resetFontSize(int size) {
        text1.setTextSize(size);
        text2.setTextSize(size);
        text3.setTextSize(size);
    }
}
