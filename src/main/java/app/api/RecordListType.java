package app.api;

import com.pelrolin.app.data.model.LocalRecord;

import java.util.List;

/**
 * Subclassed so that its b carries List<? extends LocalRecord> for parsing.
 */
public final class RecordListType extends s2.a_2<List<? extends LocalRecord>> {
}
