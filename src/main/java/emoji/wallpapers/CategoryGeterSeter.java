package emoji.wallpapers;

/**
 * One background of a category: the same id and photo URL as any other photo.
 */
public class CategoryGeterSeter extends ImageGeterSeter {
}
