/*
 * greenDAO property converter that stores a List<String> as one comma-joined column value and
 * splits that value back into a mutable list when reading.
 */
package cn.com.mivetia.bdy.basic.greendao;

import android.text.TextUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List<String> 与数据库字符串（逗号分隔）互转
 */
public class StringConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // A null column stays a null list, while an empty string becomes an empty list rather than
        // a list holding one empty element.
        if (databaseValue == null) {
            return null;
        }
        if (databaseValue.isEmpty()) {
            return new ArrayList<>();
        }
        // Limit -1 keeps trailing empty items, so ["a", ""] joins to "a," and splits back into two
        // elements; an element that itself contains a comma comes back as two elements.
        return new ArrayList<>(Arrays.asList(databaseValue.split(",", -1)));
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return entityProperty == null ? null : TextUtils.join(",", entityProperty);
    }
}
