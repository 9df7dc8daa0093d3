/*
 * Stand-in for the channel SDK's OrderInfo entity.
 */
package com.dravono.entity;

public class OrderInfo {
}
