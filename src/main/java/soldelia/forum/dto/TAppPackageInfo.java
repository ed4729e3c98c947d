/*
 * Gson maps the "app" and "package" keys onto public fields that start as empty strings and can
 * also be set directly.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*
 * app name and package name of an app
 */
public class TAppPackageInfo implements Serializable
{
    @SerializedName("app")
    public String appname = "";

    @SerializedName("package")
    public String pname = "";

    public TAppPackageInfo() {}

    public TAppPackageInfo(String appname, String pname) {
        super();
        this.appname = appname;
        this.pname = pname;
    }

    /**
     * Prints both fields quoted, so ("A", "b") gives PInfo{appname='A', pname='b'}.
     */
    @Override
    public String toString() {
        return "PInfo{" +
                "appname='" + appname + '\'' +
                ", pname='" + pname + '\'' +
                '}';
    }
}
