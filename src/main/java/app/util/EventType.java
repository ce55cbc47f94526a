/*
 * Lists analytics event kinds, each holding an event name string; the second constructor argument
 * is accepted but not stored.
 */
package app.util;

public enum EventType {
    click_ADExposure("DJ_Event_ADExposure", "广告曝光"),
    click_ADClick("DJ_Event_ADClick", "广告点击"),
    click_ADSuc("DJ_Event_ADSuc", "广告请求"),
    click_BtnClick("DJ_Event_BtnClick", "按钮点击"),
    click_Event_XinXiLiu("DJ_Event_XinXiLiu", "信息流"),

    ;

    public String eventName;

    EventType(String eventName, String describe) {
        this.eventName = eventName;
    }


}
