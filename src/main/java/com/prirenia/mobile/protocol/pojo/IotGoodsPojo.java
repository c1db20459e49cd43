/*
 * Gson target for iot_goods. The goods list sits one level down, in data.device_goods, and each
 * item holds name, price, des and img as strings.
 */
package com.prirenia.mobile.protocol.pojo;

import java.util.List;

public class IotGoodsPojo extends BasePojo {

    public Data data;

    public static class Data {
        public List<Goods> device_goods;
    }

    public static class Goods {
        public String name;
        public String price;
        public String des;
        public String img;
    }
}
