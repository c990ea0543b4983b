/*
 * Wraps a PopupWindow for subclasses. The constructor inflates the given layout, runs the subclass
 * initView and initEvent hooks, creates a focusable PopupWindow of the given size and then applies
 * initWindow. LayoutGravity holds horizontal and vertical placement bit flags and turns them into
 * x and y offsets from an anchor view. showBashOfAnchor passes those offsets to showAsDropDown.
 */
package cn.com.mivetia.bdy.basic.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class CommonPopupWindow {
    /**
     * Context对象
     **/
    protected Context context;

    /**
     * 自定义的view
     **/
    protected View contentView;

    /**
     * CommonPopupWindow引用的系统PopupWindow对象
     **/
    protected PopupWindow mInstance;


    public CommonPopupWindow(Context context,int layoutId,int width,int height) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        //执行继承实现的view和事件等方法
        initView();
        initEvent();
        mInstance = new PopupWindow(contentView,width,height,true);
        initWindow();
    }

    public View getContentView(){
        return contentView;
    }

    public PopupWindow getPopupWindow(){
        return mInstance;
    }

    /**
     * Overridable; a background together with outside touchability lets touches outside the popup
     * close it.
     */
    protected void initWindow(){
        mInstance.setBackgroundDrawable(new ColorDrawable(0));
        mInstance.setOutsideTouchable(true);
        mInstance.setTouchable(true);
    }

    protected abstract void initView();

    protected abstract void initEvent();

    public static class LayoutGravity{
        /**
         * Horizontal flags are 1, 4, 16, 64 and 256, and vertical flags are 2, 8, 32, 128 and 512,
         * so the two groups never share a bit.
         */
        public static final int ALIGN_LEFT = 1,ALIGN_ABOVE = 2,ALIGN_RIGHT = 4,ALIGN_BOTTOM = 8,
                TO_LEFT = 16,TO_ABOVE = 32,TO_RIGHT = 64,TO_BOTTOM = 128,
                CENTER_HORI = 256,CENTER_VERT = 512;
        private int layoutGravity;

        public LayoutGravity(int layoutGravity) {
            this.layoutGravity = layoutGravity;
        }

        public int getLayoutGravity() {
            return layoutGravity;
        }

        public void setLayoutGravity(int layoutGravity) {
            this.layoutGravity = layoutGravity;
        }

        public void setHoriGravity(int horiGravity) {
            // 682 is the sum of the vertical flags (2+8+32+128+512), so this clears every
            // horizontal bit and keeps the vertical choice before adding the new horizontal one.
            this.layoutGravity &= 682;
            this.layoutGravity |= horiGravity;
        }

        public void setVertGravity(int vertGravity) {
            // 341 is the sum of the horizontal flags (1+4+16+64+256), so this clears only the
            // vertical bits.
            this.layoutGravity &= 341;
            this.layoutGravity |= vertGravity;
        }

        public boolean isParamFit(int param){
            return (layoutGravity & param) > 0;
        }

        /**
         * Returns the first set flag in this order, so TO_RIGHT | CENTER_HORI yields TO_RIGHT;
         * with no horizontal bit set it falls back to ALIGN_LEFT.
         */
        public int getHoriParam(){
            int codes[] = {ALIGN_LEFT,ALIGN_RIGHT,TO_LEFT,TO_RIGHT,CENTER_HORI};
            for (int code :codes) if(isParamFit(code))return code;
            return ALIGN_LEFT;
        }

        /**
         * Falls back to TO_BOTTOM, which has no case in getOffset, so the vertical offset stays 0
         * and the popup sits right under the anchor.
         */
        public int getVertParam(){
            int codes[] = {ALIGN_ABOVE,ALIGN_BOTTOM,TO_ABOVE,TO_BOTTOM,CENTER_VERT};
            for (int code :codes) if(isParamFit(code))return code;
            return TO_BOTTOM;
        }

        public int[] getOffset(View anchorView,PopupWindow window){
            int w1 = anchorView.getWidth(),h1 = anchorView.getHeight();
            int w2 = window.getWidth(),h2 = window.getHeight();
            View content = window.getContentView();
            // A width or height of 0 or below, such as WRAP_CONTENT (-2) or MATCH_PARENT (-1), is
            // replaced by the content's measured size with no constraints.
            if(w2 <= 0 || h2 <= 0)content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if(w2 <= 0)w2 = content.getMeasuredWidth();
            if(h2 <= 0)h2 = content.getMeasuredHeight();

            int horiParam = getHoriParam();
            int horiOffset = 0,vertOffset = 0;

            // Offsets are relative to where showAsDropDown puts the popup by default, left-aligned
            // just below the anchor. For example, with an anchor 200 wide and a popup 100 wide,
            // ALIGN_RIGHT gives 100, CENTER_HORI gives 50 and TO_LEFT gives -100.
            switch (horiParam){
                case ALIGN_LEFT:
                    horiOffset = 0;break;
                case ALIGN_RIGHT:
                    horiOffset = w1 - w2;break;
                case CENTER_HORI:
                    horiOffset = (w1 - w2) / 2;break;
                case TO_LEFT:
                    horiOffset = -w2;break;
                case TO_RIGHT:
                    horiOffset = w1;break;
            }
            int vertParam = getVertParam();

            // Moves up from the anchor's bottom edge: -h1 lines up the tops and -h2 lines up the
            // bottoms. For CENTER_VERT with h1 = 40 and h2 = 100, the offset is -70, so the
            // popup's top sits 30 above the anchor's top and both centres line up.
            switch (vertParam){
                case ALIGN_ABOVE:
                    vertOffset = -h1;break;
                case ALIGN_BOTTOM:
                    vertOffset = -h2;break;
                case TO_ABOVE:
                    vertOffset = -(h1 + h2);break;
                case CENTER_VERT:
                    vertOffset = (-(h1+h2)) / 2;break;
            }

            return new int[]{horiOffset,vertOffset};
        }

    }

    /**
     * The caller's xOff and yOff are added on top of the offset computed from the gravity.
     */
    public void showBashOfAnchor(View anchorView, LayoutGravity gravity,int xOff,int yOff){
        int[] offset = gravity.getOffset(anchorView,mInstance);
        mInstance.showAsDropDown(anchorView,offset[0] + xOff,offset[1] + yOff);
    }

    public void showAsDropDown(View parent,int xoff,int yoff){
        mInstance.showAsDropDown(parent,xoff,yoff);
    }

    public void showAtLocation(View parent,int gravity,int x,int y){
        mInstance.showAtLocation(parent,gravity,x,y);
    }

}
