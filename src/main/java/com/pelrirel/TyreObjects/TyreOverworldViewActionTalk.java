package com.pelrirel.TyreObjects;

/**
 * Has no members or behaviour.
 */
public class TyreOverworldViewActionTalk 
{
}
