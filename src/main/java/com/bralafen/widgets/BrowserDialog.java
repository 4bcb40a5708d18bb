/*
 * Lets the user pick an installed app to open a URL. The constructor decodes the URL, builds the
 * grid, and lists the activities that handle a VIEW intent for it, dropping some by label. show()
 * skips the grid when there are zero or one handlers or a saved default package exists; otherwise
 * it displays the grid. A grid tap records the chosen package, and either button launches it, with
 * Always also saving it as the default. launchPackage shows the grid when a package has no launch
 * intent.
 */
package com.bralafen.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;
import com.bralafen.utils.SharedPrefs;
import com.bralafen.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

@SuppressLint("InflateParams")
public class BrowserDialog extends Dialog implements View.OnClickListener {
	private String url;
	private Context context;

	@ViewInject(R.id.gv_browser)
	private GridView gridView;

	private PackageManager packageManager;
	
	List<ResolveInfo> resolveInfos;

	@ViewInject(R.id.bn_always)
	Button alwaysButton;

	@ViewInject(R.id.bn_once)
	Button onceButton;

	/**
	 * Stays empty until a grid item is tapped.
	 */
	String selectedPackage = "";
	
	private class BrowserAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return resolveInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return resolveInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_browser, null);
				holder.label = (TextView) convertView.findViewById(R.id.tv_browser);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Drawable iconImage;
			try {
				iconImage = packageManager.getApplicationIcon(resolveInfos.get(position).activityInfo.packageName);
				// 设置tv的图标
				iconImage.setBounds(0, 0, iconImage.getMinimumWidth(), iconImage.getMinimumHeight());
				// setCompoundDrawables draws with the bounds set just above, placing the icon
				// above the text.
				holder.label.setCompoundDrawables(null, iconImage, null, null);
				holder.label.setText(resolveInfos.get(position).loadLabel(packageManager));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return convertView;
		}

		private class ViewHolder {
			TextView label;
		}
		
	}

	public BrowserDialog(Context context, String url) {
		super(context, R.style.dialog_style);
		this.context = context;
		try {
			// UTF-8 is always supported, so the fallback to the raw string is not expected to run.
			this.url = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			this.url = url;
		}
		// initView must run first, because loadBrowsers sets the adapter on the injected gridView.
		initView();
		loadBrowsers();
	}

	private void initView() {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_browser, null);
		setContentView(v);
		// Fills the @ViewInject fields from v; the listener calls below need them set.
		ViewUtils.inject(this, v);
		alwaysButton.setOnClickListener(this);
		onceButton.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getChildCount covers only the rows currently on screen, and their highlight is
				// cleared before the tapped row is marked.
				for (int i = 0; i < gridView.getChildCount(); i++) {
					gridView.getChildAt(i).setSelected(false);
				}
				view.setSelected(true);
				selectedPackage = resolveInfos.get(position).activityInfo.packageName;
			}
		});
	}

	final void launchPackage(String packageName) {
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		// No launch intent (the package is gone or has no launcher screen): the picker is shown.
		if (intent == null) {
			// Calls the base show so the overridden show, which may relaunch the default, is not
			// entered again.
			super.show();
			return;
		}
		// The package's launch intent keeps its target component but becomes a VIEW intent for the
		// URL, so that app opens the link.
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
		dismiss();
	}

	private void loadBrowsers() {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		packageManager = context.getPackageManager();
		// MATCH_DEFAULT_ONLY keeps only activities declaring the default category.
		resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		int count = resolveInfos.size();
		for (int i = 0; i < count; i++) {
			ResolveInfo info = resolveInfos.get(i);
			String label = info.loadLabel(packageManager).toString().trim();
			if (label.contains("淘宝") || label.contains("天猫")) {//去除淘宝和天猫
				// Removal shifts later items down, so count and i both drop by one and the shifted
				// item is checked next. With [A,B,C] and B matching at i=1, C moves to index 1, i
				// returns to 1, and count becomes 2.
				resolveInfos.remove(i);
				count--;
				i--;
			}
		}
		gridView.setAdapter(new BrowserAdapter());
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (v.getId() == R.id.bn_always) {
			// Only the Always button stores the choice; both buttons launch it.
			SharedPrefs.putString(context, "default_browser", selectedPackage);
		}
		launchPackage(selectedPackage);
	}
	
	@Override
	public void show() {
		String defaultBrowser = SharedPrefs.getString(context, "default_browser");
		// With no handlers a toast is shown, and with exactly one it is launched directly; a saved
		// default only matters when there are two or more.
		if (resolveInfos.size() == 0) {
			//no browser
			ToastUtils.showToast(context, "手机中暂无浏览器");
		} else if (resolveInfos.size() == 1) {
			//only one browser
			launchPackage(resolveInfos.get(0).activityInfo.packageName);
		} else {
			if (TextUtils.isEmpty(defaultBrowser)) {
				super.show();
			} else {
				// The saved package is launched even if it is no longer in the list, and
				// launchPackage falls back to the grid if it has no launch intent.
				launchPackage(defaultBrowser);
			}
		}
	}
}
