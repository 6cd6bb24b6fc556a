%dw 2.0
output application/yaml
var configurationModels = payload.configurationModels default []
var operationModels = (payload.operationModels default []) ++ flatten(configurationModels map ($.operationModels default []))
var sourceModels = (payload.sourceModels default []) ++ flatten(configurationModels map ($.sourceModels default []))
fun customize(componentModel, excludedParameterNames) = {
    name: componentModel.name,
    displayName: componentModel.name,
    parameters: flatten((componentModel.parameterGroupModels default []) map ($.parameterModels default []))
        filter ((parameterModel) -> !(excludedParameterNames contains parameterModel.name))
        map ((parameterModel) -> { name: parameterModel.name, displayName: parameterModel.name })
}
---
{
    generatorName: generatorName,
    groupId: artifact.groupId,
    artifactId: artifact.artifactId,
    version: artifact.version,
    displayName: payload.name,
    operations: operationModels
        filter ((operationModel) -> !(excludedOperations contains operationModel.name))
        map ((operationModel) -> customize(operationModel, operationExcludeParameterNames)),
    sources: sourceModels map ((sourceModel) -> customize(sourceModel, sourceExcludeParameterNames))
}
