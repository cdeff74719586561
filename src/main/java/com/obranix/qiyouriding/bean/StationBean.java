/*
 * Converts a server point into the map's BikePointModel by copying the id, name, slogan,
 * coordinates, vehicle count, city path and forbid flag. fixed_type, network_range and bfixed_path
 * are not copied, so the result carries no shape data.
 */
package com.obranix.qiyouriding.bean;

//网点数据转换
public class StationBean {

    //接口网点转为地图网点
    public static BikePointModel CarToBikePoint(CarPointBean carPointBean) {
        BikePointModel bikePointModel = new BikePointModel();
        bikePointModel.fixed_id = carPointBean.fixed_id;
        bikePointModel.name = carPointBean.name;
        bikePointModel.slogan = carPointBean.slogan;
        bikePointModel.blat = carPointBean.blat;
        bikePointModel.blng = carPointBean.blng;
        bikePointModel.vehicle_number = carPointBean.vehicle_number;
        bikePointModel.city_path = carPointBean.city_path;
        bikePointModel.is_forbid = carPointBean.is_forbid;
        return bikePointModel;
    }
}
