package app.api;

import com.google.gson.reflect.TypeToken;
import com.pelrolin.app.data.model.LocalRecord;

import java.util.List;

/**
 * Subclassed so that its type carries List<? extends LocalRecord> for parsing.
 */
public final class RecordListType extends TypeToken<List<? extends LocalRecord>> {
}
