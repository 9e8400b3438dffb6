package app.api;

import com.google.gson.reflect.TypeToken;
import com.pelrolin.app.data.model.RemoteFavorite;

import java.util.Map;

/**
 * Subclassed so that its type carries Map<String, ? extends RemoteFavorite> for parsing.
 */
public final class RemoteFavoriteMapType extends TypeToken<Map<String, ? extends RemoteFavorite>> {
}
