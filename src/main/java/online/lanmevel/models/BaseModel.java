/*
 * Holds raw Gson JSON trees for data, costing and tests, plus a direct_to_test flag.
 */
package online.lanmevel.models;

import com.google.gson.JsonElement;

public class BaseModel {

    public JsonElement data;
    public JsonElement costing;
    public JsonElement tests;
    public boolean direct_to_test;
}
