package com.gardeno.insurance.network.pojo;

/**
 * For responses without a payload. getData always returns a new empty BaseData and never null.
 */
public class EmptyResponsePojoModel extends BaseResponsePojoModel {

    @Override
    public BaseData getData() {
        return new BaseData();
    }
}
