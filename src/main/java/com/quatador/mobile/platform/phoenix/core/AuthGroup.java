/*
 * Turns the nested "groups" JSON of titled sections, each with an items array, into one flat list
 * of AuthGroup rows, where a section's header row comes right before its link rows. parseGroups
 * reads the array and hands it to GroupSection.parseSections, which uses GroupItem.parseItems for
 * each section's items. flatten then walks the sections in order, so JSON order is kept in the
 * output.
 */
package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the flat list, and only flatten creates it. Exactly one of header or link is
 * non-null, so callers can tell a header row from a link row by checking which field is set.
 */
class AuthGroup {
    // An entry is either a header or a link; the other field is null.
    // After flattening the tree into a single dimension, we end up with entries like this:
    // Header1
    //      Link1
    //      Link2
    //      Link3
    //      Link4

    GroupHeader header;
    GroupLink link;

    private AuthGroup() {
    }

    @VisibleForTesting
    static List<AuthGroup> flatten(List<GroupSection> sections) {
        // Example: sections [A with items x and y, B with no items] become [header A, link x, link
        // y, header B], so a section without items still keeps its header row.
        List<AuthGroup> groups = new ArrayList<>();
        for (GroupSection section : sections) {
            String sectionTitle = section.getTitle();
            List<GroupItem> links = section.getItems();

            // parseSections fills a missing title with an empty string, so sections that come from
            // JSON get a header row even when untitled; only a null title skips it.
            if (sectionTitle != null) {
                AuthGroup group = new AuthGroup();
                group.header = new GroupHeader();
                group.header.title = sectionTitle;
                group.link = null;
                groups.add(group);
            }

            // A null or empty item list adds no rows, so the next section's header follows right
            // after this one.
            if (links != null && !links.isEmpty()) {
                for (GroupItem link : links) {
                    AuthGroup group = new AuthGroup();
                    group.header = null;
                    group.link = new GroupLink();
                    // Copies each field into a new GroupLink rather than keeping the GroupItem, so
                    // the rows depend only on the GroupHeader and GroupLink types that are visible
                    // outside this class.
                    group.link.title = link.getTitle();
                    group.link.description = link.getDescription();
                    group.link.href = link.getHref();
                    group.link.authLevel = link.getAuthLevel();
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    static List<AuthGroup> parseGroups(JSONObject json) throws JSONException {
        // getJSONArray throws JSONException when "groups" is missing or is not an array, so the
        // caller sees a failure instead of an empty list.
        JSONArray jsonSections = json.getJSONArray("groups");
        final List<GroupSection> sections = GroupSection.parseSections(jsonSections);
        return flatten(sections);
    }

    // Intermediary JSON model classes that represent the hierarchically nested data we get from JSON that we have
    // to flatten into a list of AuthGroups
    private static class GroupSection {
        private String title;
        private List<GroupItem> items;

        static List<GroupSection> parseSections(JSONArray jsonSections) throws JSONException {
            List<GroupSection> sections = new ArrayList<>();
            if (jsonSections != null) {
                int count = jsonSections.length();
                for (int i = 0; i < count; i++) {
                    JSONObject jsonSection = jsonSections.getJSONObject(i);
                    if (jsonSection != null) {
                        GroupSection section = new GroupSection();
                        section.title = jsonSection.optString("title", "");
                        // "items" is required here: a section without an items array makes
                        // getJSONArray throw, and that stops the whole parse, not just this
                        // section.
                        section.items = GroupItem.parseItems(jsonSection.getJSONArray("items"));
                        sections.add(section);
                    }
                }
            }
            return sections;
        }

        public List<GroupItem> getItems() {
            return items;
        }

        public String getTitle() {
            return title;
        }
    }

    private static class GroupItem {
        private String title;
        private String description;
        private String href;
        private String authLevel;

        static List<GroupItem> parseItems(JSONArray jsonItems) throws JSONException {
            List<GroupItem> items = new ArrayList<>();
            if (jsonItems != null) {
                int count = jsonItems.length();
                for (int i = 0; i < count; i++) {
                    JSONObject jsonItem = jsonItems.getJSONObject(i);
                    // The item stays null if the entry is null, and it is still added, so the list
                    // keeps one entry per index of the JSON array.
                    GroupItem item = null;
                    if (jsonItem != null) {
                        item = new GroupItem();
                        // Each field falls back to an empty string when its key is absent, so
                        // these strings are never null for a parsed entry; the JSON key for
                        // description is "desc".
                        item.title = jsonItem.optString("title", "");
                        item.description = jsonItem.optString("desc", "");
                        item.href = jsonItem.optString("href", "");
                        item.authLevel = jsonItem.optString("authLevel", "");
                    }
                    items.add(item);
                }
            }
            return items;
        }

        public String getAuthLevel() {
            return authLevel;
        }

        public String getDescription() {
            return description;
        }

        public String getHref() {
            return href;
        }

        public String getTitle() {
            return title;
        }
    }

    static class GroupHeader {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    static class GroupLink {
        private String title;
        private String description;
        private String href;
        private String authLevel;

        public String getAuthLevel() {
            return authLevel;
        }

        public String getDescription() {
            return description;
        }

        public String getHref() {
            return href;
        }

        public String getTitle() {
            return title;
        }
    }
}
