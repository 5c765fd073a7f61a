/*
 * Empty serializable payload type that response models return from getData.
 */
package com.gardeno.insurance.network.pojo;

import java.io.Serializable;

public class BaseData implements Serializable {




    public BaseData() {
        super();
    }


}
