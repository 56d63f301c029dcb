/*
 * Tests DelimitedDataSource on a three-line comma file whose third line holds a tab inside a cell,
 * so the same text gives different cells for the comma and tab delimiters.
 */
package edu.lorviza.first.dataimport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import edu.lorviza.first.dataimport.IDataSource.StudentLocation;

/**
 * The delimited data source is what the import wizard reads a CSV/TXT file of students' results through.
 */
public class DelimitedDataSourceTest {

    @TempDir
    Path dir;

    @Test
    public void readsTheCellsOfACommaSeparatedFileAndReparsesOnANewDelimiter() throws Exception {
        File csv = dir.resolve("scores.csv").toFile();
        Files.writeString(csv.toPath(), "id,q1,q2\ns1,4,5\ns2,3\t2,1\n");

        DelimitedDataSource source = new DelimitedDataSource(csv.toURI().toURL());
        assertEquals(3, source.getRowCount());
        assertEquals(3, source.getCurrentNumberOfStudents());
        assertEquals(3, source.getColumnCount());
        // The comma splits s2,3<tab>2,1 into s2, 3<tab>2 and 1, so the tab stays inside the cell
        // at row 2, column 1.
        assertEquals("3\t2", source.getValueAt(2, 1, IndexType.PHYSICAL));
        assertEquals("scores.csv", source.getSheetName(0));

        source.setStudentLocation(StudentLocation.ROWS);
        // With students in rows, student 1 is the line s1,4,5 and its value 2 is the third cell,
        // 5.
        assertEquals("5", source.getStudentValue(1, 2));
        source.setStudentLocation(StudentLocation.COLUMNS);
        // With students in columns, student 0 is the first column and its value 2 is the cell on
        // the third line, s2.
        assertEquals("s2", source.getStudentValue(0, 2));

        source.setDelimiter('\t');
        assertEquals(1, source.getColumnCount());
        // With the tab as delimiter, the third line splits only at its tab, so its first cell is
        // s2,3.
        assertEquals("s2,3", source.getValueAt(2, 0, IndexType.PHYSICAL));
    }
}
