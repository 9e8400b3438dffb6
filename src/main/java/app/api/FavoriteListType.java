package app.api;

import com.google.gson.reflect.TypeToken;
import com.pelrolin.app.data.model.LocalFavorite;

import java.util.List;

/**
 * Subclassed so that its type carries List<? extends LocalFavorite> for parsing.
 */
public final class FavoriteListType extends TypeToken<List<? extends LocalFavorite>> {
}
