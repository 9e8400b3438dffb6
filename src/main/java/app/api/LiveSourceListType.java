package app.api;

import com.google.gson.reflect.TypeToken;
import com.pelrolin.app.data.model.LocalLiveSource;

import java.util.List;

/**
 * Subclassed so that its type carries List<? extends LocalLiveSource> for parsing.
 */
public final class LiveSourceListType extends TypeToken<List<? extends LocalLiveSource>> {
}
