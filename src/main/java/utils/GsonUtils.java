/*
 * Supplies a Gson for JSON work; each call builds a new instance.
 */
package utils;

import com.google.gson.Gson;

public class GsonUtils {
    public static Gson getInstance(){
        Gson gson = null;
        if (gson==null){
            gson = new Gson();
        }
        return gson;
    }
}
