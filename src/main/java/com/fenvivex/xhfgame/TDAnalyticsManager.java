/*
 * Wraps the ThinkingData analytics SDK for the game. Init configures the SDK from the JSON
 * returned by PlatManager.GetPackageInfo and sets the visitor id. The other static methods then
 * set user and super properties, log in an account, and record events built from caller-supplied
 * JSON strings or plain arguments. Methods that parse or build JSON let JSONException propagate to
 * their caller.
 */
package com.fenvivex.xhfgame;

import android.app.Activity;
import android.util.Log;

import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.TDConfig;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class TDAnalyticsManager {
    // 日志
    private static final Logger log = Logger.getLogger(TDAnalyticsManager.class);

    /**
     * 初始化ThinkingAnalytics
     */
    public static void Init(Activity  mActivity){
        /**
         * 配置从PlatManager.GetPackageInfo()读取：
         * {
         *      "TDAppId":"...",
         *      "TDUrl":"..."
         *  }
         */
        try {
            // A missing TDAppId or TDUrl key throws inside the try. The SDK is then left
            // uninitialized and only the stack trace is printed.
            JSONObject TDJson = PlatManager.GetPackageInfo();
            TDConfig config = TDConfig.getInstance(mActivity,TDJson.getString("TDAppId"),TDJson.getString("TDUrl"));
            TDAnalytics.init(config);
            TDAnalytics.enableAutoTrack(35);//开启自动采集事件
            TDAnalytics.enableLog(false);//是否开启调试模式
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sits outside the try, so it still runs when configuration or init failed.
        TDAnalytics.setDistinctId(TDAnalytics.getDeviceId());//用设备id作为访客id

    }


    /**
     * 设置用户属性
     * @param accountId 用户id名
     */
    public static void TDUserSet(String accountId) throws JSONException {
        JSONObject properties = new JSONObject();
        // The account id is stored as the user property named username.
        properties.put("username",accountId);
        TDAnalytics.userSet(properties);
    }


    /**
     * 根据用户id进行登录
     * @param accoutId 用户唯一id
     */
    public static void TDTackLoginAccountId(String accoutId){
        TDAnalytics.login(accoutId);
    }



    /**
     * 设置公共属性
     * @param effectiveAttribute 游戏内属性 例如等级、角色、金币、钻石等属性
     * {
     *     "zoneId": "主服ID",
     *     "coin":"游戏币",
     *     "diamond":"钻石",
     *     "level":"等级",
     *     "characterId":"角色Id",
     *     "speed_card":"加速卡",
     *     "energy":"体力值",
     *     "gamePid": "游戏分发平台Id",
     * }
     */
    public static void TDSetSuperProperties(String effectiveAttribute) throws JSONException {

        // Each game key is copied under an analytics name; for example,
        // {"coin":"500","zoneId":"3",...} yields tmp_gold "500" and zone_id "3". characterId is
        // not read. Any missing key among the seven that are read throws before setSuperProperties
        // is called.
        JSONObject gameProps = new JSONObject(effectiveAttribute);
        JSONObject properties = new JSONObject();
        properties.put("channel", gameProps.getString("gamePid"));
        properties.put("zone_id", gameProps.getString("zoneId"));
        properties.put("level", gameProps.getString("level"));
        properties.put("tmp_gold", gameProps.getString("coin"));
        properties.put("tmp_diamond", gameProps.getString("diamond"));
        properties.put("tmp_speed_card", gameProps.getString("speed_card"));
        properties.put("tmp_energy", gameProps.getString("energy"));
        //设置公共属性,所有事件带上这部分属性
        TDAnalytics.setSuperProperties(properties);
    }

    /**
     * 游戏内事件
     * @param content   事件名与事件属性
     * {
     *     "eventName": "事件名",
     *     "desc": "事件描述"
     * }
     */
    public static void TDTrack(String content) throws JSONException {
        // Only desc is forwarded as a property, and eventName becomes the event name. For example,
        // {"eventName":"shop_open","desc":"first visit"} tracks shop_open with desc "first visit".
        // If either key is missing, JSONException is thrown before track runs.
        JSONObject curContent = new JSONObject(content);
        //记录一个事件
        JSONObject currProperties = new JSONObject();
        currProperties.put("desc", curContent.getString("desc"));

        Log.e("TDTrack" ,currProperties.toString());

        TDAnalytics.track(curContent.getString("eventName"), currProperties);
    }


    /**
     * 游戏内事件
     * @param content   事件名
     * @param desc   事件描述
     */
    public static void TDTrackInner(String content,String desc) throws JSONException {
        //记录一个事件
        JSONObject currProperties = new JSONObject();
        // Works like TDTrack but takes the event name and description directly, without parsing
        // JSON. A null desc removes the key instead of storing it, so the event is then sent with
        // no desc property.
        currProperties.put("desc", desc);

        Log.e("TDTrack" ,currProperties.toString());

        TDAnalytics.track(content, currProperties);
    }


    /** 获取用户Id **/
    public static String TDGetDistinctId(){

        return TDAnalytics.getDistinctId();
    }
}
