/*
 * Wraps the order map a caller passes in. The display fields are copied out. Product_Price is
 * rewritten to two decimals, and Game_Id and RecomGameId are rewritten to Integer in the same map.
 * That map is kept for getData, which PayMethod.doPay copies into the order request. Because the
 * map is changed in place, the caller sees the rewritten values too.
 */
package com.ct108.sdk.payment.common;

import java.util.Locale;
import java.util.Map;

public class PayInfo {
    private String product_name; // 产品名称

    private String price; // 产品价格

    private String name; // 玩家角色名

    private String pay_title; // PayWindows底部文字描述

    private String pay_content; // PayWindows底部文字描述

    private Map<String, Object> mapData; // 保存原始传入数据

    public Map<String, Object> getData() {
        return mapData;
    }

    public PayInfo(Map<String, Object> map) {
        // With a null map every field stays null, gameId stays 0 and getData returns null.
        if (map == null) {
            return;
        }

        // 保存原始数据给回调函数使用
        if (map.containsKey("Product_Name")) {
            product_name = map.get("Product_Name").toString();
        }

        if (map.containsKey("Product_Price")) {
            price = map.get("Product_Price").toString();
            try{
                // Locale.US keeps a dot as the decimal mark, so "12.5" becomes "12.50"; a
                // non-numeric price keeps its raw text and the map is left unchanged.
                price = String.format(Locale.US, "%.2f", Double.valueOf(price));
                map.put("Product_Price", price);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (map.containsKey("Role_Name")){
            name = map.get("Role_Name").toString();
        }

        if (map.containsKey("Pay_Title")){
            pay_title = map.get("Pay_Title").toString();
        }

        if (map.containsKey("Pay_Content")){
            pay_content = map.get("Pay_Content").toString();
        }

        if (map.containsKey("Game_Id")){
            // On a parse failure gameId stays 0 and the map keeps its original value; "12" would
            // be stored as Integer 12.
            int gameId = 0;
            try {
                gameId = Integer.parseInt(map.get("Game_Id").toString());
                map.put("Game_Id", gameId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.gameId = gameId;
        }

        if (map.containsKey("RecomGameId")) {
            try {
                int recomGameId = Integer.parseInt(map.get("RecomGameId").toString());
                // Only the map is updated; no field keeps this value.
                map.put("RecomGameId", recomGameId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (map.containsKey("GameCode")) {
            try {
                this.gameCode = map.get("GameCode").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mapData = map;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPayContent() {
        return pay_content;
    }

    public String getPayTitle() {
        return pay_title;
    }

    public String getProductName() {
        return product_name;
    }

    public int gameId;

    public String gameCode;
}
