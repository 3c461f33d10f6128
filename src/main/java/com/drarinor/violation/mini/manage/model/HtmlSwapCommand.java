/*
 * Names the command strings used in exchanges with HTML pages, with one public static field per
 * command.
 */
package com.drarinor.violation.mini.manage.model;

public class HtmlSwapCommand
{
    
    /**
     * The fields are static but not final, so any code can reassign one, and every later reader
     * then sees the new text.
     */
    public static String getPicture = "picture"; // 拍照或从相册选择照片
    
    public static String jumpView = "jump";// 跳转到某个页面
    
    public static String jump2Home = "goHome";// 跳转到首页
    
    public static String jump2Orders = "orders";// 跳转到进度查询页面
    
    public static String jump2AddCar = "carCreate";// 跳转到添加车辆页面
    
    public static String jump2Coups = "coups";
    
    public static String jump2Viol = "violationlist";// 跳转到查询页面
    
    public static String closeHtml = "close";// 关闭页面
    
    public static String uploadPicture = "upload";// 上传图片
    
    public static String getNetstat = "netstat";// 获取网络状态
    
    public static String payOrder = "payOrder";// 支付订单
    
    public static String gateway = "gateway";
    
    public static String share = "share"; // 分享

    public static String login = "login";
    
    public static String getCars = "getCars"; // 获取车辆
    
    public static String getSymbol = "getSymbol";
}
