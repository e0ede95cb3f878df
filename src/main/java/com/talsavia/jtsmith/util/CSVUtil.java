/*
 * Turns a list of products into one CSV file. createCsv opens the file and writes HEADER and then
 * each product through writeRow, which separates the fields with commas, runs each one through
 * escape and ends the row with CRLF.
 */
package com.talsavia.jtsmith.util;

import android.text.TextUtils;
import android.util.Log;

import com.talsavia.jtsmith.data.models.Product;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * Writes the shopping list as a CSV file (RFC 4180: comma separated, CRLF line ends, fields with a
 * comma, quote or line break quoted) that CartFragment attaches to an e-mail.
 */
public final class CSVUtil {

    private static final String TAG = "CSVUtil";

    /**
     * Written into the temporary-files directory, which Android sets to the app's cache directory
     * when the app starts (the FileProvider shares it as cache-path "."). Each call replaces the
     * file of the previous one.
     */
    private static final String FILE_NAME = "ShoppingList.csv";

    private static final String[] HEADER = {"Product ID", "Show ID", "Title", "Description",
            "Item Code", "Company", "Regular Price", "Sale Price", "Currency", "Categories",
            "Image", "Document", "Video"};

    private CSVUtil() {
    }

    /**
     * One header row, then one row per product with its fields in HEADER's order. Prices have two
     * decimals and a '.' whatever the locale; categories are joined as "A, B"; missing texts are
     * empty fields. A write error is logged and the file (possibly incomplete) is still returned.
     */
    public static File createCsv(List<Product> products) {
        File file = new File(System.getProperty("java.io.tmpdir"), FILE_NAME);
        // FileOutputStream truncates an existing file; try-with-resources closes the writer, which
        // also flushes it, and UTF-8 keeps non-ASCII titles intact.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writeRow(writer, HEADER);
            // An empty product list gives a file with only the header row.
            for (Product product : products) {
                writeRow(writer, new String[]{
                        String.valueOf(product.getProductId()),
                        String.valueOf(product.getEventId()),
                        product.getProductTitle(),
                        product.getProductDescription(),
                        product.getItemCode(),
                        product.getCompanyName(),
                        price(product.getRegularPrice()),
                        price(product.getSalePrice()),
                        product.getShowCurrency(),
                        product.getCategory() == null ? null : TextUtils.join(", ", product.getCategory()),
                        product.getImage(),
                        product.getPdfUrl(),
                        product.getVideoUrl()});
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not write " + file, e);
        }
        return file;
    }

    private static String price(double value) {
        // 12.5 becomes "12.50"; under a locale with decimal commas, plain formatting would give
        // "12,50", which would also need quoting.
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static void writeRow(Writer writer, String[] fields) throws IOException {
        // The comma goes before every field but the first, so a row of n fields has n−1 separators
        // and none at the end.
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                writer.write(',');
            }
            writer.write(escape(fields[i]));
        }
        writer.write("\r\n");
    }

    /**
     * null becomes an empty field; a field with a comma, quote or line break is quoted, its quotes
     * doubled.
     */
    private static String escape(String field) {
        if (field == null) {
            return "";
        }
        if (field.contains(",") || field.contains("\"") || field.contains("\n") || field.contains("\r")) {
            // For example, 5" bolt, steel becomes "5"" bolt, steel": the quote is doubled, then
            // the whole field is wrapped in quotes.
            return "\"" + field.replace("\"", "\"\"") + "\"";
        }
        return field;
    }
}
