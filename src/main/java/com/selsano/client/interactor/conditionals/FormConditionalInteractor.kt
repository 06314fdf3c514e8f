/*
 * Form questions use the inherited ConditionalInteractor checks without changes.
 */
package com.selsano.client.interactor.conditionals

class FormConditionalInteractor : ConditionalInteractor()
