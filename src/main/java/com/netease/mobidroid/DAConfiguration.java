package com.netease.mobidroid;

/**
 * SDK 配置类
 */
public class DAConfiguration {
    String appKey;
    String appChannel;
    String appVersion;
    DAClient client;
    boolean autoUpload;
    boolean sendOnWifi;

    /**
     * Defaults are auto upload on, sending on any network, and client i.
     */
    public DAConfiguration() {
        this.autoUpload = true;
        this.sendOnWifi = false;
        this.client = new i();
    }

    /**
     * 应用Key
     *
     * @param key appKey.
     * @return DAConfiguration对象
     */
    public DAConfiguration setAppKey(String key) {
        this.appKey = key;
        return this;
    }

    /**
     * 应用渠道
     *
     * @param channel 应用渠道
     * @return DAConfiguration对象
     */
    public DAConfiguration setAppChannel(String channel) {
        this.appChannel = channel;
        return this;
    }

    /**
     * 应用版本
     *
     * @param version 版本
     * @return DAConfiguration对象
     */
    public DAConfiguration setAppVersion(String version) {
        this.appVersion = version;
        return this;
    }

    /**
     * 设置是否自动将缓存的数据发送给服务器
     *
     * @param autoUpload true为是
     * @return DAConfiguration对象
     */
    public DAConfiguration enableAutoUpload(boolean autoUpload) {
        this.autoUpload = autoUpload;
        return this;
    }

    /**
     * 设置SDK采用Wifi下发送给服务器
     *
     * @param sendOnWifi true为是
     * @return DAConfiguration对象
     */
    public DAConfiguration enableSendOnWifi(boolean sendOnWifi) {
        this.sendOnWifi = sendOnWifi;
        return this;
    }

    /**
     * 默认DAClient为：{@link i}
     *
     * @param client {@link DAClient}的实例对象
     * @return DAConfiguration对象
     */
    public DAConfiguration setClient(DAClient client) {
        this.client = client;
        return this;
    }

    /**
     * 设置是否允许SDK获取用户位置
     *
     * @param locationEnable true为是
     * @return DAConfiguration对象
     */
    public DAConfiguration enableLocationAccess(boolean locationEnable) {
        // Unlike the fields above, this and the following setters write straight into the shared
        // c.a() object, so they take effect even if this configuration is never used.
        c.a().c(locationEnable);
        return this;
    }

    /**
     * 设置触发发送的间隔时间，单位毫秒
     *
     * @param intervalTime 毫秒
     * @return DAConfiguration对象
     */
    public DAConfiguration setFlushInterval(long intervalTime) {
        // The long overload of c.a().a takes the interval in milliseconds; passing an int literal
        // here still reaches this overload because the parameter is long.
        c.a().a(intervalTime);
        return this;
    }

    /**
     * 设置触发发送的阈值
     * 阈值的作用是当事件数量达到阈值数据发给服务器
     *
     * @param bulkSize 触发发送的事件个数
     * @return DAConfiguration对象
     */
    public DAConfiguration setFlushBulkSize(int bulkSize) {
        // The int argument picks the bulk-size overload of c.a().a, so changing this parameter to
        // long would set the flush interval instead.
        c.a().a(bulkSize);
        return this;
    }

    /**
     * 设置是否自动采集页面事件
     * 页面进入、退出事件
     *
     * @param pageTrack true为是
     * @return DAConfiguration对象
     */
    public DAConfiguration enablePageTrack(boolean pageTrack) {
        c.a().d(pageTrack);
        return this;
    }

    /**
     * 设置日志开关
     *
     * @param logable true为是
     * @return DAConfiguration 对象
     */
    public DAConfiguration enableLog(boolean logable) {
        c.a().h(logable);
        return this;
    }

    /**
     * 设置AB动态数据功能开关
     *
     * @param abtestable true为是
     * @return DAConfiguration对象
     */
    public DAConfiguration enableABTest(boolean abtestable) {
        c.a().m(abtestable);
        return this;
    }

    /**
     * 设置AB动态数据可视化功能开关
     *
     * @param visualizable true为是
     * @return DAConfiguration对象
     */
    public DAConfiguration enableABVisualization(boolean visualizable) {
        // Turning visualization on or off also switches AB testing to the same value, which
        // overrides an earlier enableABTest call.
        enableABTest(visualizable);
        c.a().l(visualizable);
        return this;
    }

    /**
     * 设置可视化埋点功能开关
     *
     * @param codelessable true为是
     * @return DAConfiguration对象
     */
    public DAConfiguration enableCodelessTrack(boolean codelessable) {
        c.a().f(codelessable);
        return this;
    }

    /**
     * 设置可视化圈选埋点功能开关
     *
     * @param codelessCircle true为是
     * @return DAConfiguration对象
     */
    public DAConfiguration enableCodelessCircle(boolean codelessCircle) {
        // Also sets codeless tracking to the same value, so disabling the circle feature disables
        // codeless tracking too.
        enableCodelessTrack(codelessCircle);
        c.a().e(codelessCircle);
        return this;
    }

    /**
     * 是否支持多进程上报事件
     *
     * @param multiEnable true为是
     * @return DAConfiguration对象
     */
    public DAConfiguration enableMultiProcess(boolean multiEnable) {
        // The boolean overload of c.a().a is a separate setting from the interval and bulk size.
        c.a().a(multiEnable);
        return this;
    }
}
