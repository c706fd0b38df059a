/*
 * Maps a JSON "typeList" integer array with Gson. The constructor starts the list empty, so an
 * absent field leaves an empty list.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TypeListModel
{
    @SerializedName("typeList")
    private List<Integer> typeList;

    public TypeListModel()
    {
        typeList = new ArrayList<>();
    }

    public List<Integer> getTypeList()
    {
        return typeList;
    }
}
