/*
 * Holds one numbered rule entry: its number text, title, body and an Int icon.
 */
package com.example.lowplenys.ui.screens

internal data class RuleStep(
  val number: String,
  val title: String,
  val body: String,
  val icon: Int,
)
