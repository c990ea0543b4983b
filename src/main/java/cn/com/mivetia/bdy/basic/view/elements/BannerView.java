/*
 * Wraps a BannerUtil carousel for one banner element. It holds the banner list and the height,
 * builds and starts the carousel in getView, and can later swap its data, either directly through
 * resetData or from the network through request. Construction either takes a ready list or makes
 * blank placeholders from a comma-separated id string, which request then replaces. getView must
 * run before resetData, because only getView creates easyBanner.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.element.Banner;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.page.ElementsService;
import cn.com.mivetia.bdy.basic.view.BannerUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BannerView {

    private Activity mContext;
    private boolean showtitle;
    private String ids;
    private int height;//每个图片的高度
    private List<Banner> list;
    /**
     * Set only in getView, and resetData relies on it being set.
     */
    BannerUtil easyBanner;

    /**
     * The id-string constructor fills the list with placeholders at once, so getView can size the
     * carousel before request brings the real banners.
     */
    public BannerView(Activity mContext,boolean showtitle,int height,String ids){
        this.mContext = mContext;
        this.showtitle = showtitle;
        this.ids = ids;
        this.height = height;
        this.list = getImageUrlData();
    }

    public BannerView(Activity mContext, boolean showtitle, int height, List<Banner> list){

        this.mContext = mContext;
        this.showtitle = showtitle;
        this.list = list;
        this.height = height;
    }

    /**
     * Builds one empty placeholder per comma-separated entry of ids, so the carousel has the right
     * slot count before real data arrives. For example "3,7,9" gives three, "3,7," gives two
     * because split drops trailing empty strings, and an empty string gives one.
     */
    private List<Banner> getImageUrlData() {
        String[] idArray = ids.split(",");
        int len = idArray.length;
        List<Banner> list = new ArrayList<>();
        for(int i=0;i<len;i++){
            Banner banner = new Banner();
            banner.setTitle("");
            banner.setPic("");
            banner.setLink("");
            list.add(banner);
        }
        return list;
    }

    public BannerUtil getView(){
        easyBanner = new BannerUtil(mContext);
        easyBanner.setTitleShow(showtitle);
        // Full width, with the fixed pixel height chosen by the caller.
        easyBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
        easyBanner.initBanner(this.list);
        easyBanner.start();
        return easyBanner;
    }

    public void request(){
        ElementsService elementsService = RetrofitFactory.getInstance(mContext).
                getRetrofit(false,false).create(ElementsService.class);
        Observable<Result<List<Banner>>> obs = elementsService.banners(ids);
        obs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RetrofitObserver<Result<List<Banner>>>(mContext) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Result<List<Banner>> body) {
                // Only a result code of 200 replaces the data; any other code leaves the current
                // list showing.
                if(body.getCode()==200){
                    List<Banner> data = body.getData();
                    resetData(data);
                }
            }
        });
    }

    public void resetData(List<Banner> list){
        this.list = list;
        easyBanner.resetData(list);
    }

}
