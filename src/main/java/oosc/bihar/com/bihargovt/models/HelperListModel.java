package oosc.bihar.com.bihargovt.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries the ChildMonitoringData or WomanMonitoringData items between the monitoring screens as
 * the serializable "dataList" extra.
 */
public class HelperListModel implements Serializable {

    private ArrayList<Object> list = new ArrayList<>();

    public List<Object> getList() {
        return list;
    }
}
