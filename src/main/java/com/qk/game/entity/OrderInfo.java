package com.qk.game.entity;

/**
 * Empty subclass that exposes com.dravono.entity.OrderInfo under this package.
 */
public class OrderInfo extends com.dravono.entity.OrderInfo {

}
