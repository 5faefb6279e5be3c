/*
 * Version string plus an Issue list; with ArrayAdapterFactory registered, a lone issue object also
 * fills it.
 */
package com.newstand.model;

import java.util.List;

public class IssueVersion {
    public String version;
    public List<Issue> issues;

    public static class Issue {
        public String issue_id;
        public String date;
    }
}
