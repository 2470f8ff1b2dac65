// Stand-in for App Inventor's Spreadsheet, whose Google Sheets server can't be had here: it reads
// the sheet from the local CSV file that the system property spreadsheet.csv names, and fires
// GotColumn(sheet name, column, the column's non-empty cells as a list, their number).
package com.google.appinventor.components.runtime;

import gnu.lists.LList;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;

public class Spreadsheet implements Component
{
    final Form form;
    String applicationName, credentialsJson;

    public Spreadsheet(Form form) {
        this.form = form;
    }

    public void ApplicationName(String name) { this.applicationName = name; }

    /**
     * Only stored, unlike App Inventor's Spreadsheet, which authenticates to Google Sheets with
     * this credentials file.
     */
    public void CredentialsJson(String path) { this.credentialsJson = path; }

    public void ReadColumn(String sheetName, String column) throws IOException {
        int i = column.charAt(0) - 'A';
        LList items = new LList();
        try (Reader in = Files.newBufferedReader(Path.of(System.getProperty("spreadsheet.csv", "spreadsheet.csv")))) {
            for (CSVRecord record : CSVFormat.DEFAULT.parse(in)) {
                if (i < record.size() && !record.get(i).isEmpty()) {
                    items.add(record.get(i));
                }
            }
        }
        form.dispatch(this, "GotColumn", sheetName, column, items, items.size());
    }
}
