/*
 * Writes verbose Android log lines only when a marker file exists in the root of external storage,
 * all under one fixed tag with the caller's tag placed in the message.
 */
package com.base.common.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class LogUtils{
    private static String TAG;
    private static boolean debug;

	public static void v(String tag,String msg){
	    try{
            if (isDebug()) {
		        Log.v(TAG,tag+": "+msg);
		    }
        }catch (Exception e){
	        v("LogUtils", "v Exception");
        }
	}

    /**
     * The file check runs only while TAG is empty; the first call sets TAG, so later calls reuse
     * the cached flag even if the file appears or disappears.
     */
    private static boolean isDebug(){
        try{
            if(TextUtils.isEmpty(TAG)){
                TAG = "xxxx";
                // 外部存储根目录下存在标记文件时开启日志
                File f = new File(Environment.getExternalStorageDirectory(),File.separator+ TAG+".xxxx");
                if(f!=null && f.exists()){
                    debug = true;
                }else{
                    debug = false;
                }
            }
            return debug;
        }catch (Exception e){
            v("LogUtils", "isDebug Exception");
            return false;
        }
    }
}
