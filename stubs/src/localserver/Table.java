package localserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the local replacement of the app's server: a data file of stubs/server-data read as
 * rows. A .tsv file has a header line of field names, then one row a line, fields split by tabs;
 * whole numbers become numbers, true/false booleans, a value starting with "static/" the absolute
 * URL of that served file, and the rest strings. Lines starting with "#" are comments.
 */
public final class Table {

    private Table() {
    }

    public static List<Map<String, Object>> read(Path file, String baseUrl) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String[] header = null;
        for (String line : lines(file)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] cells = line.split("\t", -1);
            if (header == null) {
                header = cells;
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], value(i < cells.length ? cells[i] : "", baseUrl));
            }
            rows.add(row);
        }
        return rows;
    }

    public static List<String> lines(Path file) {
        try {
            List<String> lines = new ArrayList<>();
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) lines.add(line);
            }
            return lines;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    private static Object value(String cell, String baseUrl) {
        if (cell.matches("-?\\d{1,18}")) {
            long n = Long.parseLong(cell);
            return n == (int) n ? (Object) (int) n : (Object) n;
        }
        if (cell.equals("true") || cell.equals("false")) return Boolean.valueOf(cell);
        if (cell.startsWith("static/")) return baseUrl + cell;
        return cell;
    }
}
