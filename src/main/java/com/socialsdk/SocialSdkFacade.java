package com.socialsdk;

/** Named only in the component list (com.components.ComponentClassList). */
public class SocialSdkFacade {
}
