/*
 * Creates one shared instance on the first getInstance call and returns that same object on every
 * later call; it holds no data.
 */
package com.talsavia.jtsmith.data;

public class DummyData {

    public static DummyData dummyData;

    private DummyData(){
    }

    public static DummyData getInstance(){
        if(dummyData == null){
            dummyData = new DummyData();
        }
        return dummyData;
    }
}
