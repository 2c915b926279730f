/*
 * Helpers for the old android.hardware.Camera API. One method picks a short list of photo
 * resolutions from what a camera reports. Another decodes a JPEG frame, rotates it, mirrors it for
 * camera ids other than 0, and writes it to a file. A private helper turns the display's Surface
 * rotation into degrees for that save path. The methods share no state, and each call reads the
 * camera or display afresh.
 */
package com.SelvoTro.newCamera.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraUtils {
    /**
     * 获取相机支持的照片分辨率
     * @param camera
     * @return
     */
    public static List<Size> getSupportPx(Camera camera){
        // When the camera lists four or fewer picture sizes, all of them are returned unsorted, in
        // camera order. Otherwise the method aims for one entry per standard 640x480, 1280x720,
        // 1920x1080 and 3840x2160 and sorts the result by width. The preview-size loop below only
        // logs.
        Camera.Parameters parameters=camera.getParameters();
        List<Camera.Size> supportedPreviewSizes=parameters.getSupportedPreviewSizes();
        List<Size> mSize=new ArrayList<>();
        // These are the standard targets. A target counts as present when any exact match already
        // in mSize has the same width.
        List<Size> mSizeDefault=new ArrayList<>();
        List<Size> notSupportSize=new ArrayList<>();
        mSizeDefault.add(new Size(640,480));
        mSizeDefault.add(new Size(1280,720));
        mSizeDefault.add(new Size(1920,1080));
        mSizeDefault.add(new Size(3840,2160));
        for (Camera.Size size:supportedPreviewSizes){
            Log.d("清晰度","预览清晰度---------[width="+size.width+",height="+size.height+"]");
        }
        List<Camera.Size> supportedPictureSizes = parameters
                .getSupportedPictureSizes();
        if (supportedPictureSizes.size()<=4){
            for (int i = 0; i < supportedPictureSizes.size(); i++) {
                Camera.Size size = supportedPictureSizes.get(i);
                mSize.add(new Size(size.width,size.height));
            }
        }else {
            // Holds the area of every supported picture size, index-aligned with
            // supportedPictureSizes so that the nearest match can be fetched by position.
            int[] pxArea=new int[supportedPictureSizes.size()];
            for (int i = 0; i < supportedPictureSizes.size(); i++) {
                Camera.Size size = supportedPictureSizes.get(i);
                LogWD.writeMsg(camera,262144, "照片清晰度---------["
                        + "width=" + size.width + ",height=" + size.height + "]");
                pxArea[i]=size.width*size.height;
                // Only exact width-and-height matches are kept here. A camera that lists such a
                // size twice adds it twice.
                if (size.width==640&&size.height==480){
                    mSize.add(new Size(640,480));
                }else if (size.width==1280&&size.height==720){
                    mSize.add(new Size(1280,720));
                }else if (size.width==1920&&size.height==1080){
                    mSize.add(new Size(1920,1080));
                }else if (size.width==3840&&size.height==2160){
                    mSize.add(new Size(3840,2160));
                }
            }
            if (mSize.size()!=0){
                boolean isExist=false;
                int width;
                // Presence is tested on width alone, so a target is missing only when no matched
                // entry shares its width.
                for (int i=0;i<mSizeDefault.size();i++){
                    isExist=false;
                    width=mSizeDefault.get(i).width;
                    for (int j=0;j<mSize.size();j++){
                        if (width==mSize.get(j).width){
                            isExist=true;
                        }
                    }
                    if (!isExist){
                        notSupportSize.add(mSizeDefault.get(i));
                    }
                }
                for (int i=0;i<notSupportSize.size();i++){
                    Log.d("清晰度","不支持的清晰度---------[width="+notSupportSize.get(i).width+",height="+notSupportSize.get(i).height+"]");
                }
                int nArea;
                //不支持的像素
                int absPx;
                // Each missing target takes the supported size whose pixel area is closest. For
                // example, target 3840x2160 has area 8,294,400; against 4000x3000 (diff 3,705,600)
                // and 3264x2448 (diff 304,128) it picks 3264x2448. The chosen size may already be
                // in mSize and is then added again.
                for (int i=0;i<notSupportSize.size();i++){
                    Size size=notSupportSize.get(i);
                    nArea=size.height*size.width;
                    //绝对值数组
                    int[] px=new int[pxArea.length];
                    for (int j=0;j<pxArea.length;j++){
                        absPx=Math.abs(nArea-pxArea[j]);
                        px[j]=absPx;
                    }
                    int currentPosition=0;
                    int currentMinPx=px[0];
                    for (int j=0;j<px.length;j++) {
                        // Because the test is >=, a tie goes to the later index, so among equal
                        // distances the last listed size wins.
                        if (currentMinPx >=px[j]){
                            currentMinPx = px[j];
                            currentPosition=j;
                        }
                    }
                    Camera.Size s= supportedPictureSizes.get(currentPosition);
                    Log.d("清晰度",currentMinPx+"--------------------匹配分辨率位置："+currentPosition+"--[width="+ supportedPictureSizes.get(currentPosition).width+",height="+ supportedPictureSizes.get(currentPosition).height+"]");
                    mSize.add(new Size(s.width,s.height));
                }
            }else {
                // When no standard size matched, the first entry and the last three entries of the
                // camera's list are taken. The list has at least five entries here, so size-3 is a
                // valid index after 0.
                int size=supportedPictureSizes.size();
                mSize.add(new Size(supportedPictureSizes.get(0).width,supportedPictureSizes.get(0).height));
                mSize.add(new Size(supportedPictureSizes.get(size-3).width,supportedPictureSizes.get(size-3).height));
                mSize.add(new Size(supportedPictureSizes.get(size-2).width,supportedPictureSizes.get(size-2).height));
                mSize.add(new Size(supportedPictureSizes.get(size-1).width,supportedPictureSizes.get(size-1).height));
            }
            // Sorts ascending by Size.compareTo, which looks at width only. Collections.sort is
            // stable, so entries of equal width keep their insertion order.
            Collections.sort(mSize);
            for (Size ss:mSize){
                Log.d("清晰度","--------------------匹配分辨率："+"-["+"width="+ss.width+",height="+ss.height+"]");
            }
        }
        return mSize;
    }
    /**
     * 保存文件到本地
     * @param data 图片数据
     * @param savePath 保存路径
     * @param mCurrentCamIndex 相机编号
     * @return
     */
    public static boolean savePicToLoacl(Context context,byte[] data, String savePath, int mCurrentCamIndex) {
        // Decodes data as an image, rotates it and writes it to savePath as JPEG at quality 100.
        // It returns true only when every step finishes, and returns false after printing any
        // exception. The output file is opened before decoding, so it is created or truncated even
        // when a later step fails.
        File file = new File(savePath);
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);

            Matrix matrix = new Matrix();

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCurrentCamIndex, info);

            int result;
            //获取Activity当前的旋转方向
            int rotation =getPreviewDegree(context);

            // For front cameras, the sensor orientation and display rotation are summed, then
            // negated modulo 360: orientation 270 with rotation 0 gives 270, then 90. Back cameras
            // subtract the rotation instead: 90 - 90 + 360 = 360, and 360 % 360 = 0.
            if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                result = (info.orientation + rotation)%360;
                result = (360 - result)%360;
            }else{
                result = (info.orientation - rotation+360)%360;
            }
            // setRotate resets the whole matrix, so the later setRotate calls replace this
            // rotation rather than adding to it.
            matrix.setRotate(result );
            // Camera id 0 always rotates by 90 degrees, whatever the display rotation. Any other
            // id maps result 0, 90, 180 and 270 to -180, -90, 0 and 90, and is then mirrored.
            if (mCurrentCamIndex == 0){
                matrix.setRotate(90);
            }else{
                if (result==0){
                    matrix.setRotate(-180);
                }else if (result==90){
                    matrix.setRotate(-90);
                }else if (result==180){
                  matrix.setRotate(0);
                }else if (result==270){
                    matrix.setRotate(90);
                }
                // postScale is applied after the rotation, so it flips the already rotated image
                // left to right.
                matrix.postScale(-1, 1);
            }
            //生成bitmap
            Bitmap bitmap = BitmapFactory.decodeByteArray (data, 0, data.length);
              // Draws the decoded bitmap through the matrix into a new bitmap, and that new bitmap
              // is what gets compressed. Passing false means no filtering is applied during the
              // transform.
              bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, false);
            //保存文件
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  false;
    }
    /**
     * 获取Activity当前的旋转方向
     * @param context
     * @return
     */
    private static int getPreviewDegree(Context context) {
        // 获得手机的方向
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // A rotation value outside the four Surface constants leaves the result at 0.
        int degree = 0;
        // 根据手机的方向计算相机预览画面应该选择的角度
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }
        return degree;
    }
}
