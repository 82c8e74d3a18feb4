// Stand-in for the service's panel device settings (V2): the setting groups and dropdown settings
// of the account's panel (GetPanelDeviceSettingsListV2), and new values sent for them
// (SendPanelDeviceSettingV2), which the panel takes when each names one of its setting's rows and
// the setting may be changed from the app.
package com.lorvirio.alarmmobile.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

class PanelSettingsActions {

    /** A group of settings and of other groups, by id. */
    static class Group {
        int id;
        String title;
        String name;
        String description;
        List<Integer> groups = new ArrayList<>();
        List<Integer> settings = new ArrayList<>();
        /** yyyy-MM-dd'T'HH:mm:ss UTC. */
        String updated;
    }

    /** A dropdown setting of a panel device; permission 1 read only, 2 read/write. */
    static class Setting {
        int id;
        int device;
        boolean standAlone = true;
        int permission = 2;
        String warning;
        String title;
        String name;
        String description;
        /** The key of the chosen row. */
        String value;
        String updated;
        List<Row> rows = new ArrayList<>();
    }

    /** A row of a dropdown; a row with a dialog asks the user first. */
    static class Row {
        String key;
        String text;
        String selectedDescription;
        String dialogTitle;
        String dialogText;
        String dialogButton;
    }

    static void register(StubServer server) {
        server.registerTokenAction("GetPanelDeviceSettingsListV2", "gpdslr", false, (call, session, root) -> {
            Xml sgl = root.child("sgl");
            for (Group group : call.account.panelSettingGroups) {
                sgl.add(new Xml("sg").attr("cid", group.id).attr("cl", join(group.groups, ","))
                        .attr("sl", join(group.settings, ",")).attr("ct", group.title).attr("cn", group.name)
                        .attr("cd", group.description).attr("ud", group.updated));
            }
            Xml ddsl = root.child("ddsl");
            for (Setting setting : call.account.panelSettings) {
                Xml ds = new Xml("ds").attr("sid", setting.id).attr("did", setting.device)
                        .attr("isa", setting.standAlone).attr("srwp", setting.permission).attr("ud", setting.updated)
                        .attr("ssw", setting.warning != null).attr("wmt", setting.warning)
                        .attr("st", setting.title).attr("sn", setting.name).attr("sd", setting.description)
                        .attr("csk", setting.value);
                for (Row row : setting.rows) {
                    Xml ddsr = new Xml("ddsr").attr("k", row.key).attr("ssdws", row.dialogTitle != null)
                            .attr("dit", row.text).attr("dtswrs", row.selectedDescription);
                    if (row.dialogTitle != null) {
                        ddsr.add(new Xml("dsiv").attr("dtit", row.dialogTitle).attr("dtext", row.dialogText)
                                .attr("dbt", row.dialogButton));
                    }
                    ds.add(ddsr);
                }
                ddsl.add(ds);
            }
        });

        server.registerTokenAction("SendPanelDeviceSettingV2", "spdsr", false, (call, session, root) -> {
            String[] devices = split(call.get("DeviceIds"));
            String[] ids = split(call.get("SettingIds"));
            String[] values = split(call.get("SettingValues"));
            if (ids.length == 0 || devices.length != ids.length || values.length != ids.length) {
                root.attr("s", false);
                return;
            }
            // The panel takes all the values or none.
            List<Setting> changed = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                Setting setting = find(call.account, devices[i], ids[i]);
                if (setting == null || setting.permission != 2 || !hasRow(setting, values[i])) {
                    root.attr("s", false);
                    return;
                }
                changed.add(setting);
            }
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            String now = utc.format(new Date());
            for (int i = 0; i < changed.size(); i++) {
                changed.get(i).value = values[i];
                changed.get(i).updated = now;
                System.out.println("[server] panel setting " + changed.get(i).title + " -> " + values[i]);
            }
        });
    }

    private static Setting find(Account account, String device, String id) {
        for (Setting setting : account.panelSettings) {
            if (String.valueOf(setting.id).equals(id) && String.valueOf(setting.device).equals(device)) {
                return setting;
            }
        }
        return null;
    }

    private static boolean hasRow(Setting setting, String key) {
        for (Row row : setting.rows) {
            if (row.key.equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static String[] split(String list) {
        return list == null || list.isEmpty() ? new String[0] : list.split(";", -1);
    }

    private static String join(List<Integer> ids, String separator) {
        StringBuilder joined = new StringBuilder();
        for (Integer id : ids) {
            joined.append(joined.length() > 0 ? separator : "").append(id);
        }
        return joined.toString();
    }
}
