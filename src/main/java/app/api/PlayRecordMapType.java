package app.api;

import com.pelrolin.app.data.model.RemotePlayRecord;

import java.util.Map;

/**
 * Subclassed so that its type carries Map<String, ? extends RemotePlayRecord> for parsing.
 */
public final class PlayRecordMapType extends com.google.gson.reflect.TypeToken<Map<String, ? extends RemotePlayRecord>> {
}
