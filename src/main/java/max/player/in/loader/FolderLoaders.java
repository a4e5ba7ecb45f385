/*
 * Declares an empty final class with no members and no behaviour.
 */
package max.player.in.loader;

public final class FolderLoaders {
}
