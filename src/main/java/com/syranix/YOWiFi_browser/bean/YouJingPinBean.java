package com.syranix.YOWiFi_browser.bean;

/**
 * 
 * 名称：精品应用Bean<br>
 * 描述: <br>
 */
public class YouJingPinBean extends YouBean {

}
