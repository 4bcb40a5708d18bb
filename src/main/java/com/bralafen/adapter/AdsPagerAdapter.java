/*
 * Shows a pager of ad banners, one Glide-loaded image per page, and turns a tap into navigation. A
 * target starting with the ad-article base URL opens the article screen with an ArticleEntity
 * built from the text after the first "=", plus a read flag kept in shared preferences for the
 * last tapped ad article. Any other target opens the in-app browser. The mode given at
 * construction decides whether article intents start directly or go to the host through
 * AdsCallback.
 */
package com.bralafen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;
import com.bralafen.activity.ArticleActivity;
import com.bralafen.activity.WebBrowserActivity;
import com.bralafen.constants.ApiConst;
import com.bralafen.entity.AdsInfo;
import com.bralafen.entity.ArticleEntity;
import com.bralafen.utils.SharedPrefs;

import java.util.List;

public class AdsPagerAdapter extends PagerAdapter {
	
	List<AdsInfo> ads;
	private LayoutInflater inflater;
	Context context;
	/**
	 * Set only when the context implements AdsCallback; otherwise it stays null and mode 1 article
	 * taps do nothing.
	 */
	AdsCallback callback;
	int mode;

    /**
     * @param mode 0 表示由系统直接跳出，1 表示由调用的窗口弹出
     */
	public AdsPagerAdapter(Context context, List<AdsInfo> ads, int mode) {
		this.context = context;
        if (context instanceof AdsCallback) {
            callback = (AdsCallback) context;
        }
		this.ads = ads;
		// The context must be an Activity, or this cast throws ClassCastException.
		inflater = ((Activity) context).getLayoutInflater();
        this.mode = mode;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View imageLayout = inflater.inflate(R.layout.layout_top_image, container,
				false);

		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.ads_image);
		Glide.with(context).load(ads.get(position).getImg())
                .placeholder(R.drawable.image_default)
                .error(R.drawable.image_default)
                .into(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // The ad is read from the shared list at tap time, so the list must still hold
                // this position.
                AdsInfo info = ads.get(position);
                if (info.getTarget().startsWith(ApiConst.getAdArticleUrl())) {
                    ArticleEntity entity = new ArticleEntity();
                    // Takes everything after the first '='; a target ending in ?id=42 gives 42,
                    // and a target with no '=' gives the whole string, since indexOf returns -1
                    // and substring starts at 0.
                    String articleId = info.getTarget().substring(info.getTarget().indexOf("=") + 1, info.getTarget().length());
                    // Only one ad article id is remembered: tapping a different one resets the
                    // stored read flag to false and replaces the stored id, while tapping the same
                    // one again reuses the stored flag.
                    if (!articleId.equals(SharedPrefs.getString(context, "ad_articler_id"))) {
                        SharedPrefs.putBoolean(context, "ad_article_read", false);
                        entity.setIsread(0);
                        SharedPrefs.putString(context, "ad_articler_id", articleId);
                    } else {
                        boolean isread = SharedPrefs.getBooleanOrDefault(context, "ad_article_read", false);
                        if (!isread) {
                            entity.setIsread(0);
                        } else {
                            entity.setIsread(1);
                        }
                    }
                    entity.setTitle(info.getName());
                    entity.setId(articleId);
                    Intent intent = new Intent(context, ArticleActivity.class);
                    intent.putExtra("entity", entity);
                    // Any mode other than 0 or 1 builds the intent but starts nothing.
                    if (mode == 0) {
                        context.startActivity(intent);
                    } else if (mode == 1) {
                        if (callback != null) {
                            callback.onClickAds(intent);
                        }
                    }
                } else {
                    Intent intent = new Intent(context, WebBrowserActivity.class);
                    intent.putExtra("title", ads.get(position).getName());
                    intent.putExtra("url", ads.get(position).getTarget());
                    context.startActivity(intent);
                }
			}
		});
		container.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No adapter state is saved, and restoreState ignores whatever it is given.
		return null;
	}

    public interface AdsCallback {

        void onClickAds(Intent intent);
    }
}
