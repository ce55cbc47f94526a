/*
 * Reorders the given list in place so items with ismMap set come first, then returns that same
 * list.
 */
package app.util;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.dornetec.master.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppInfoSorter {

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static List<AppInfo> sortMappedFirst(ArrayList<AppInfo> listItemBeans) {
        listItemBeans.sort((o1, o2) -> {
            boolean o1mapped = o1.ismMap;
            boolean o2mapped = o2.ismMap;
            // XOR is true only when exactly one item is mapped; equal flags give 0, and List.sort
            // is stable, so order within each group is kept.
            if (o1mapped ^ o2mapped) {
                return o1mapped ? -1 : 1;
            }
            return 0;
        });
        return listItemBeans;
    }
}
