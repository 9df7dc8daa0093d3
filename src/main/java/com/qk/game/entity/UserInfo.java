package com.qk.game.entity;

/**
 * Empty subclass that exposes com.dravono.entity.UserInfo under this package.
 */
public class UserInfo extends com.dravono.entity.UserInfo {

}
