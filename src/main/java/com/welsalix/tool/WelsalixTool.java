/*
 * Configures and launches the BolrendWebView screen. BuilderWebView collects orientation,
 * navigation bar size and color, link style and title and back visibility, starting from defaults.
 * create() copies these into a WelsalixTool, and show(url) packs them as Intent extras and starts
 * the activity. The three enums are Serializable as all Java enums are, so they travel as extras.
 */
package com.welsalix.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

public class WelsalixTool {
    private Context mContext;
    private ScreenOrientation mScreenOrientation;//屏幕方向
    private float mNavigationBarHeight;//导航栏的高度
    /**
     * This initializer is always overwritten by the constructor.
     */
    private NavigationBarType mNavigationBarType=NavigationBarType.DPI;//DPI,像素值；PERCENTAGE,百分比值
    private int mNavigationBarColor;//导航栏背景颜色
    private LinkStyle mLinkStyle;//点击连接跳转模式
    private boolean  isBackEnable;//是否显示返回按钮
    private boolean  isShowTitle;//是否显示网页标题区域
    private WelsalixTool(WelsalixTool.BuilderWebView builder) {
        mScreenOrientation=builder.mScreenOrientation;
        mNavigationBarType=builder.mNavigationBarType;
        mNavigationBarHeight=builder.mNavigationBarHeight;
        mNavigationBarColor=builder.mNavigationBarColor;
        isShowTitle=builder.isShowTitle;
        mLinkStyle=builder.mTypeOfLink;
        mContext=builder.mContext;
        this.isBackEnable=builder.isBackEnable;
    }

    /**
     * The extra keys must match those BolrendWebView reads in onCreate. One configured tool can be
     * shown again with different URLs.
     */
    public void show(String url) {
        Intent intent = new Intent(mContext, BolrendWebView.class);
        intent.putExtra("mScreenOrientation", this.mScreenOrientation);
        intent.putExtra("mNavigationBarType", this.mNavigationBarType);
        intent.putExtra("mNavigationBarHeight", this.mNavigationBarHeight);
        intent.putExtra("isBackEnable", this.isBackEnable);
        intent.putExtra("mNavigationBarColor", this.mNavigationBarColor);
        intent.putExtra("mTypeOfLink", this.mLinkStyle);
        intent.putExtra("isShowTitle", this.isShowTitle);
        intent.putExtra("Url", url);
        this.mContext.startActivity(intent);
    }




    public static class BuilderWebView {
        private Context mContext;
        /**
         * Defaults: portrait, DPI height 0, color #F5F2EC, links opened in other apps, back button
         * and title hidden.
         */
        private ScreenOrientation mScreenOrientation=ScreenOrientation.PORTRAIT;//屏幕方向
        private float mNavigationBarHeight;//导航栏的高度
        private NavigationBarType mNavigationBarType=NavigationBarType.DPI;//DPI,像素值；PERCENTAGE,百分比值
        private int mNavigationBarColor=Color.parseColor("#F5F2EC");//导航栏背景颜色
        private LinkStyle mTypeOfLink=LinkStyle.OUT;//点击连接跳转模式
        private boolean  isBackEnable=false;//是否显示返回按钮
        private boolean  isShowTitle=false;//是否显示网页标题区域
        public BuilderWebView(Context context) {
            this.mContext = context;
        }

        public WelsalixTool.BuilderWebView setScreenOrientation(ScreenOrientation mScreenOrientation) {
            this.mScreenOrientation = mScreenOrientation;
            return this;
        }

        /**
         * Type and height are set together, so the height is always paired with the unit it is
         * meant in.
         */
        public WelsalixTool.BuilderWebView setNavigationBarHeight(NavigationBarType mNavigationBarType,float mNavigationBarHeight) {
            this.mNavigationBarType = mNavigationBarType;
            this.mNavigationBarHeight = mNavigationBarHeight;
            return this;
        }

        public WelsalixTool.BuilderWebView setBackEnable(boolean enable) {
            this.isBackEnable = enable;
            return this;
        }

        public WelsalixTool.BuilderWebView setNavigationColor(String color) {
            // For example "FF0000" becomes "#FF0000" and "#FF0000" is used as is. A null color
            // throws NullPointerException, and Color.parseColor throws IllegalArgumentException
            // for strings it cannot parse.
            if(color.contains("#")){
                this.mNavigationBarColor = Color.parseColor(color);
            }else{
                this.mNavigationBarColor = Color.parseColor("#"+color);
            }
            return this;
        }

        public WelsalixTool.BuilderWebView setLinkStyle(LinkStyle linkStyle) {
            this.mTypeOfLink = linkStyle;
            return this;
        }

        public WelsalixTool.BuilderWebView setTitleEnable(boolean isShow) {
            this.isShowTitle = isShow;
            return this;
        }

        /**
         * Each call returns a new WelsalixTool holding the builder's current values, so one
         * builder can produce several tools.
         */
        public WelsalixTool create() {
            return new WelsalixTool(this);
        }
    }

    public enum ScreenOrientation {
        PORTRAIT,SENSORLANDSCAPE,SENSOR
    }

    public enum NavigationBarType {
        DPI,PERCENTAGE
    }

    public enum LinkStyle {
        IN,OUT
    }
}
