/*
 * Offers a choice between the camera and the photo album for picking an image, opened from either
 * an Activity or a support Fragment. Each constructor records which host it got in sourceType and
 * then runs init, which adds the dialog_pic layout, wires both text views to this class and stores
 * the target path. onClick makes sure the save directory exists before the camera is asked to
 * write into it, calls the FileUtils overload that matches the host, and dismisses the dialog
 * after every click.
 */
package com.bralafen.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;
import com.bralafen.utils.FileUtils;

import java.io.File;

/**
 * 上传图片的对话框
 */
@SuppressLint("InflateParams")
public class PicDialog extends BaseDialog implements View.OnClickListener{
    private String savePath;//照片保存地址
    private String fileName;//照片名称
    /**
     * Picks the FileUtils overload in onClick; only the matching field, activity or fragment, is
     * set and the other stays null.
     */
    private int sourceType = 1000;//1000: Activity, 1001: Fragment
    private Activity activity;
    private Fragment fragment;
    private TextView cameraView;//拍照按钮
    private TextView albumView;//相册按钮

    /**
     * 支持在Activity中使用
     * @param activity
     * @param savePath
     * @param fileName
     */
    public PicDialog(Activity activity, String savePath, String fileName) {
        super(activity);
        this.activity = activity;
        sourceType = 1000;
        init(activity, savePath, fileName);
    }

    /**
     * 支持在Fragment中使用
     * @param fragment
     * @param savePath
     * @param fileName
     */
    public PicDialog(Fragment fragment, String savePath, String fileName){
        // Uses the fragment's host activity as the dialog context, so the fragment must be
        // attached when this runs.
        super(fragment.getActivity());
        this.fragment = fragment;
        sourceType = 1001;
        init(fragment.getActivity(),savePath, fileName);
    }

    private void init(Context context, String savePath, String fileName){
        addView(LayoutInflater.from(context).inflate(R.layout.dialog_pic, null));
        setTitle("上传图片");
        cameraView = (TextView) findViewById(R.id.dialog_pic_tv_camera);
        albumView = (TextView) findViewById(R.id.dialog_pic_tv_album);
        cameraView.setOnClickListener(this);
        albumView.setOnClickListener(this);
        this.savePath = savePath;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.dialog_pic_tv_camera:
                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                switch (sourceType){
                    case 1000:
                        // The path is plain concatenation, so savePath needs its trailing
                        // separator: "/pics/" + "a.jpg" gives "/pics/a.jpg", while "/pics" would
                        // give "/picsa.jpg", outside the directory just created.
                        FileUtils.openCamera(activity,savePath + fileName);
                        break;
                    case 1001:
                        FileUtils.openCamera(fragment, savePath + fileName);
                        break;
                }

                break;
            case R.id.dialog_pic_tv_album:
                switch (sourceType){
                    case 1000:
                        FileUtils.openAlbum(activity);
                        break;
                    case 1001:
                        FileUtils.openAlbum(fragment);
                        break;
                }
                break;

        }
        dismiss();
    }

}
