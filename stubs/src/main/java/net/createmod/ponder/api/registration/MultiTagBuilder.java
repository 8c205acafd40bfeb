// Stand-in for Ponder's MultiTagBuilder: the Tag builder that adds components to one tag.
package net.createmod.ponder.api.registration;

public interface MultiTagBuilder {
    interface Tag<T> {
        Tag<T> add(T component);
    }
}
